/*
 * Scroll view that pauses the shared image loader while the user scrolls. Every touch goes to a
 * gesture detector as well as the normal dispatch. onScrollStart pauses loading and starts
 * ScrollPollHandler, which resumes loading once the scroll Y stops changing.
 */
package com.lanrimex.lepai.waterfall;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class WaterFallScrollView extends ScrollView
{

	public final String TAG = WaterFallScrollView.class.getSimpleName();
	Handler scrollHandler = null;
	private GestureDetector gestureDetector = null;
	/**
	 * True from onScrollStart until ScrollPollHandler sees the position settle.
	 */
	boolean scrolling = false;

	public WaterFallScrollView(Context context)
	{
		super(context);
		init(context);
	}

	public WaterFallScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public WaterFallScrollView(Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		scrolling = false;
		scrollHandler = new ScrollPollHandler(this);
		gestureDetector = new GestureDetector(context, new WaterFallGestureListener(this));
	}

	// Pauses image loading and starts polling until the scroll position settles
	void onScrollStart()
	{
		// Only the first call pauses loading and schedules a poll; repeat calls during a scroll do
		// nothing.
		if (!scrolling)
		{
			scrolling = true;
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
			scrollHandler.sendEmptyMessageDelayed(0, 50L);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The non-short-circuit | makes both the gesture detector and the normal dispatch run for
		// every event.
		return (gestureDetector.onTouchEvent(event)) | super.dispatchTouchEvent(event);
	}

}
