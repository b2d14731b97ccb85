/*
 * Starts the footer spinner. It loads the loading animation once and keeps it on the layout, then
 * resets it so each start plays from the beginning. startLoadMore posts it to run on a later
 * message-loop turn.
 */
package com.lanrimex.lepai.waterfall;

import android.view.animation.AnimationUtils;

import com.lanrimex.lepai.R;

final class LoadingAnimRunnable
  implements Runnable
{
	final NewWaterFallLayout layout;

	LoadingAnimRunnable(NewWaterFallLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public final void run()
	{
		if (layout.loadingAnim == null)
			this.layout.loadingAnim = AnimationUtils.loadAnimation(this.layout.getContext(), R.anim.loading);
		this.layout.loadingAnim.reset();
		this.layout.loadMoreIcon.startAnimation(this.layout.loadingAnim);
	}
}
