/*
 * Contract for a touch gesture detector: it consumes MotionEvents, reports whether scaling or
 * dragging is in progress, and accepts a listener.
 */
package com.mireno.android.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
