/*
 * Scroll poller for NewWaterFallLayout that reschedules itself every 50 ms until its messages are
 * removed. Each run caches the header height once it is known. When the parent's scroll Y has
 * moved more than 1 px, it records the new Y and fills views in that direction, checking load-more
 * only when nothing was bound.
 */
package com.lanrimex.lepai.waterfall;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

final class LayoutHandler extends Handler
{
	final NewWaterFallLayout layout;

	LayoutHandler(NewWaterFallLayout parent)
	{
		this.layout = parent;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if ((this.layout.headerView != null) && (this.layout.headerHeight <= 0))
			this.layout.headerHeight = this.layout.headerView.getHeight();
		int scrollY = ((ScrollView) this.layout.getParent()).getScrollY();
		if (Math.abs(scrollY - this.layout.scrollOffset) > 1)
		{
			boolean scrollDown = scrollY > this.layout.scrollOffset;
			this.layout.scrollOffset = scrollY;
			if (!this.layout.fillVisible(scrollDown))
				this.layout.checkLoadMore();
		}
		sendEmptyMessageDelayed(0, 50L);
	}
}
