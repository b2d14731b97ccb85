/*
 * Runs 300 ms after the match animation is scheduled. If KissAnimationListener has not yet cleared
 * animating, it shows the info panel, resets the shake picture and stops its frame animation.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

import com.lanrimex.lepai.R;

final class ShakeRestoreRunnable implements Runnable {
	final ShakeFragment shakeFragment;

	ShakeRestoreRunnable(final ShakeFragment fragment) {
		shakeFragment = fragment;
	}

	@Override
	public final void run() {
		if (shakeFragment.animating) {
			// image-intro appears again
			shakeFragment.animating = false;
			shakeFragment.beautyInfoLayout.setVisibility(View.VISIBLE);

			shakeFragment.shakeImage.setImageResource(R.drawable.image_yao1);
			shakeFragment.shakeAnimation.stop();
		}
	}
}
