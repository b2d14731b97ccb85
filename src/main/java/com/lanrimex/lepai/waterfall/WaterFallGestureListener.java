/*
 * Gesture callbacks for a WaterFallScrollView that react only to a fling, by calling the view's
 * onScrollStart. Every other gesture is ignored, and each boolean callback returns false, so no
 * event is reported as consumed.
 */
package com.lanrimex.lepai.waterfall;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WaterFallGestureListener implements GestureDetector.OnGestureListener {

	final WaterFallScrollView scrollView;

	WaterFallGestureListener(WaterFallScrollView view) {
		scrollView = view;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The view is notified when the fling is detected, before any fling scrolling runs. The
		// velocities are not used.
		scrollView.onScrollStart();
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
