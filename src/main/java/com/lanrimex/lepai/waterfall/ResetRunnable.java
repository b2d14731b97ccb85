/*
 * Rebuilds the bound window from scratch. It scrolls the parent to the top, unbinds and removes
 * every bound view, binds items from the first until one falls out of range, then restarts scroll
 * polling after 50 ms. Bound cells that are RelativeLayouts lose their bitmap and children, so
 * they are dropped rather than reused.
 */
package com.lanrimex.lepai.waterfall;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanrimex.lepai.R;

final class ResetRunnable
  implements Runnable
{
	final NewWaterFallLayout layout;

	ResetRunnable(NewWaterFallLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public final void run()
	{
		ScrollView scrollview =  (ScrollView) this.layout.getParent();//获取父ScrollView
		scrollview.scrollTo(0, 0);//把滚动条滚到顶部
		this.layout.scrollOffset = 0;
		this.layout.visibleRange = (new int[] {
			0, -1 });
		while (!this.layout.boundViews.isEmpty())
		{
			View view = this.layout.boundViews.removeFirst();
			this.layout.content.removeView(view);
			if (view instanceof RelativeLayout)
			{
				((ImageView) view.findViewById(R.id.cell_image)).setImageBitmap(null);
				((RelativeLayout) view).removeAllViews();
			} 
		}

		while (this.layout.visibleRange[1] < this.layout.items.size() - 1 && this.layout.appendNextItem());
		this.layout.scrollHandler.sendEmptyMessageDelayed(0, 50L);
	}
}
