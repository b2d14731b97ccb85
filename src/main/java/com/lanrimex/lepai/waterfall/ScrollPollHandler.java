/*
 * Detects when scrolling stops by polling every 50 ms. A poll that finds the same scroll Y as last
 * time clears scrolling and resumes the image loader; otherwise it records the new Y and polls
 * again while scrolling is set.
 */
package com.lanrimex.lepai.waterfall;

import android.os.Handler;
import android.os.Message;

final class ScrollPollHandler extends Handler
{
	final WaterFallScrollView view;
	/**
	 * MIN_VALUE makes sure the first poll never matches.
	 */
	int lastScrollY = Integer.MIN_VALUE;

	ScrollPollHandler(WaterFallScrollView view)
	{
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (lastScrollY == view.getScrollY())
		{
			view.scrolling = false;
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
		}
		else
		{
			lastScrollY = view.getScrollY();

			boolean scrolling = view.scrolling;
			removeMessages(0);
			if (scrolling)
				sendEmptyMessageDelayed(0, 50L);
		}
	}
}
