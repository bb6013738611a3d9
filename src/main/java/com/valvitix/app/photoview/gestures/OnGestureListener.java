/*
 * Callbacks receiving drag deltas, fling start and velocity, and a scale factor about a focus
 * point.
 */
package com.valvitix.app.photoview.gestures;

public interface OnGestureListener {
	
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
	
}
