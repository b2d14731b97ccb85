/*
 * Horizontal scroll view that coordinates touch handling with an InterceptLinearLayout parent.
 * From a down event until up, cancel or outside, it asks the parent not to intercept. It also
 * samples horizontal velocity so that a rightward drag made while already at the left edge goes
 * back to the parent. With no parent it behaves like a plain HorizontalScrollView.
 */
package com.lanrimex.lepai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.HorizontalScrollView;

public class BHorizontalScrollView extends HorizontalScrollView {
	public static final String TAG = BHorizontalScrollView.class
			.getSimpleName();

	BannerEventListener scrollListener;

	/**
	 * Obtained on the first down event and cleared, not re-obtained, on later downs. Only move
	 * events are added to it.
	 */
	private VelocityTracker velocityTracker;

	Context context;

	private InterceptLinearLayout parentLayout;

	public BHorizontalScrollView(Context context) {
		super(context);
		this.context = context;
	}

	public BHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void fling(int velocityX) {
		super.fling(velocityX);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isInterceptFlag = false;
		try {
			// The parent is read again on every event, so a re-parented view picks up its new
			// parent.
			parentLayout = (InterceptLinearLayout) this.getParent();

			if (parentLayout != null) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					if (velocityTracker == null) {
						velocityTracker = VelocityTracker.obtain();
					} else {
						velocityTracker.clear();
					}
					parentLayout.requestDisallowInterceptTouchEvent(true);
				} else if (MotionEvent.ACTION_MOVE == ev.getAction()) {
					velocityTracker.addMovement(ev);
				} else if (ev.getAction() == MotionEvent.ACTION_CANCEL
						|| ev.getAction() == MotionEvent.ACTION_OUTSIDE
						|| ev.getAction() == MotionEvent.ACTION_UP) {
					parentLayout.requestDisallowInterceptTouchEvent(false);
				}
				isInterceptFlag = super.onInterceptTouchEvent(ev);

				if (isInterceptFlag) {
					int scrollX = this.getScrollX();

					// A units value of 1000 gives velocity in pixels per second.
					velocityTracker.computeCurrentVelocity(1000);
					float velocityX = velocityTracker.getXVelocity(ev
							.getPointerId(0));
					// Positive X velocity means the finger moves right, toward the start. At
					// scrollX 0 this view cannot scroll further that way, so the parent is allowed
					// to take the gesture. For example, a swipe right at the far left releases the
					// parent, while the same swipe at scrollX 50 keeps it blocked.
					if (velocityX > 0 && scrollX == 0) {
						parentLayout.requestDisallowInterceptTouchEvent(false);
					} else {
						parentLayout.requestDisallowInterceptTouchEvent(true);
					}
				}
			} else {
				isInterceptFlag = super.onInterceptTouchEvent(ev);
			}
		} catch (IllegalStateException e) {
			Log.e(TAG, "onInterceptTouchEvent" + "-rowan-");
			isInterceptFlag = false;
		}
		return isInterceptFlag;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (scrollListener != null) {
			BannerEventListener listener = scrollListener;
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		parentLayout = (InterceptLinearLayout) this.getParent();
		if (parentLayout != null) {
			// Gestures that reach onTouchEvent without being intercepted also release the parent
			// when they end.
			if (ev.getAction() == MotionEvent.ACTION_CANCEL
					|| ev.getAction() == MotionEvent.ACTION_OUTSIDE
					|| ev.getAction() == MotionEvent.ACTION_UP) {
				parentLayout.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onTouchEvent(ev);
	}

}
