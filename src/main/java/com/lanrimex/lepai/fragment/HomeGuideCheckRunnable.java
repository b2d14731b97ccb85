/*
 * Check that UserHomeFragment.onResume posts with a 500 ms delay. It opens InitGuideAcitvity with
 * extra type 1 and then calls markShowHomeGuideUi, but only when isShowHomeGuideUi is false and
 * the page is visible.
 */
package com.lanrimex.lepai.fragment;

import android.content.Intent;

import com.lanrimex.lepai.AppPrefs;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.InitGuideAcitvity;

final class HomeGuideCheckRunnable implements Runnable {
	final UserHomeFragment owner;

	HomeGuideCheckRunnable(UserHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		// By the time this runs the fragment may be detached; getActivity() is then null and
		// nothing happens.
		if (owner.getActivity() != null) {
			BeautyHunting activity = (BeautyHunting) owner.getActivity();
			AppPrefs.getInstance(owner.context);
			// The guide is also held back while the sliding menu is open.
			if (!AppPrefs.isShowHomeGuideUi() && owner.isVisible()&& !activity.getSlidingMenu().isMenuShowing()) {
				owner.startActivity(new Intent(owner.getActivity(),
						InitGuideAcitvity.class).putExtra("type", 1));
				AppPrefs.getInstance(owner.context);
				AppPrefs.markShowHomeGuideUi();
			}
		}
	}
}
