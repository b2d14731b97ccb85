/*
 * Finishes the header's down rotation by setting its state back to 1, which lets rotateUp start
 * again on a longer pull; the start and repeat callbacks do nothing.
 */
package com.lanrimex.lepai.waterfall;

import android.view.animation.Animation;

final class ArrowDownListener
  implements Animation.AnimationListener
{
	final RefreshHeader header;

	ArrowDownListener(RefreshHeader header)
	{
		this.header = header;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		this.header.state = 1;
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
