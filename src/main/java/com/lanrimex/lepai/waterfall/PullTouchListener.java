/*
 * Turns a downward drag at the top of the scroll view into a pull-to-refresh gesture on the
 * layout's RefreshHeader. The first move at the top only shows the header. The pull then starts at
 * the first move where the finger goes down, and its distance drives the arrow. Releasing while
 * the header counts as pulled far starts loading and calls onPullRefresh.
 */
package com.lanrimex.lepai.waterfall;

import android.view.MotionEvent;
import android.view.View;

final class PullTouchListener
  implements View.OnTouchListener
{
	final NewWaterFallLayout layout;
	private float lastY;

	PullTouchListener(NewWaterFallLayout parent)
	{
		this.layout = parent;
		// MAX_VALUE means no earlier touch, so the first move can never count as a downward step.
		this.lastY = Float.MAX_VALUE;
	}

	private void resetPull()
	{
		this.layout.header.reset();
		this.layout.touchStartY = -1.0F;
		this.layout.pullDistance = 0.0F;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// While refreshing, returning false leaves all touches to the scroll view.
		if (this.layout.header.isLoading())
			return false;
		boolean handled = false;
		float touchY = event.getY();
		int scrollY = v.getScrollY();
		switch (MotionEvent.ACTION_MASK & event.getAction())
		{
		default:
			break;
		case MotionEvent.ACTION_DOWN://按下
			break; 
		case MotionEvent.ACTION_MOVE://移动
			if (scrollY <= 0)
			{
				if (!this.layout.header.isActive())
				{
					this.layout.header.show();
					break; 
				}
				if ((touchY > lastY) && (layout.touchStartY == -1.0F))
					this.layout.touchStartY = this.lastY;
				if (layout.touchStartY != -1.0F)
				{
					// Example: with a 100 px header, a 250 px pull is more than 200 and rotates
					// the arrow up. rotateUp and rotateDown ignore calls outside their start
					// state, so calling them on every move is harmless.
					this.layout.pullDistance = (touchY - layout.touchStartY);
					if (layout.pullDistance <= 0.0F)
						this.resetPull();
					else if (this.layout.pullDistance > 2 * this.layout.header.getHeight())
						this.layout.header.rotateUp();
					else
						this.layout.header.rotateDown();
					this.layout.invalidate();//刷新
					// Consuming the event keeps the scroll view from scrolling while the pull is
					// tracked.
					handled = true;
				}
			} 
			break;
		case MotionEvent.ACTION_UP: //弹起
			if ((!this.layout.header.isPulledFar()) || (this.layout.loadListener == null))
			{
				this.resetPull();
			} else {
				this.layout.header.startLoading();
				this.layout.loadListener.onPullRefresh();
				this.layout.touchStartY = -1.0F;
				this.layout.pullDistance = 0.0F;
			} 
			this.layout.invalidate();
			this.layout.checkLoadMore();
		}

		this.lastY = touchY;
		return handled;
	}
}
