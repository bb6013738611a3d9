/*
 * Contract for touch handlers that take a gesture listener and report scaling.
 */
package com.valvitix.app.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	void setOnGestureListener(OnGestureListener listener);
	
	boolean onTouchEvent(MotionEvent mEvent);

	boolean isScaling();
}
