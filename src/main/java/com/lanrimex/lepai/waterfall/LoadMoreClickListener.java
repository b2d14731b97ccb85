/*
 * Retry handler attached to the footer after a failed load; it starts loading again only when a
 * listener is set, because startLoadMore calls that listener directly.
 */
package com.lanrimex.lepai.waterfall;

import android.view.View;

final class LoadMoreClickListener
  implements View.OnClickListener
{
	final NewWaterFallLayout layout;

	LoadMoreClickListener(NewWaterFallLayout parent)
	{
		this.layout = parent;
	}

	@Override
	public final void onClick(View v)
	{
		if (layout.loadListener != null)
			layout.startLoadMore();
	}
}
