package com.lanrimex.lepai;

import com.lanrimex.lepai.fragment.ShakeFragment;
import com.slidingmenu.lib.SlidingMenu;

/**
 * The menu closed: if the shake page is shown, shaking is detected again.
 */
final class MenuCloseListener implements SlidingMenu.OnCloseListener {

	final BeautyHunting hunting;

	MenuCloseListener(BeautyHunting hunting) {
		this.hunting = hunting;
	}

	@Override
	public final void onClose() {
		// mainFragments[3] is cast to ShakeFragment, so that slot must hold one. Listening resumes
		// only while that page is shown.
		if (hunting.currentFragment == hunting.mainFragments[3]) {
			((ShakeFragment) hunting.currentFragment).startListening(false);
		}
	}
}
