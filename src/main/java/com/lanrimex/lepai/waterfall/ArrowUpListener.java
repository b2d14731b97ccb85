/*
 * Finishes the header's up rotation by setting state 3, the release-to-refresh state from which
 * rotateDown can start when the pull shortens; the other callbacks do nothing.
 */
package com.lanrimex.lepai.waterfall;

import android.view.animation.Animation;

final class ArrowUpListener
  implements Animation.AnimationListener
{
	final RefreshHeader header;

	ArrowUpListener(RefreshHeader header)
	{
		this.header = header;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		this.header.state = 3;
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
