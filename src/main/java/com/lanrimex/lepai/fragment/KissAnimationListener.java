/*
 * Drives the match animation on the beauty info panel. When the animation starts, the panel is
 * shown and the animating flag is cleared. When it ends, the shake picture goes back to image_yao1
 * and its frame animation stops.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.lanrimex.lepai.R;

final class KissAnimationListener implements Animation.AnimationListener {
	final ShakeFragment shakeFragment;

	KissAnimationListener(final ShakeFragment fragment) {
		shakeFragment = fragment;
	}
	
	@Override
	public final void onAnimationEnd(final Animation animation) {
		shakeFragment.shakeImage.setImageResource(R.drawable.image_yao1);
		shakeFragment.shakeAnimation.stop();
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		// image-intro appears again
		shakeFragment.animating = false;
		shakeFragment.beautyInfoLayout.setVisibility(View.VISIBLE);
	}
}
