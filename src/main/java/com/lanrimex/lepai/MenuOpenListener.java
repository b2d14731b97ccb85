package com.lanrimex.lepai;

import com.lanrimex.lepai.fragment.ShakeFragment;
import com.lanrimex.lepai.util.AppUtil;
import com.slidingmenu.lib.SlidingMenu;

/**
 * The menu opened: the page's keyboard and reply box close, shaking stops, and the menu header
 * shows the current user.
 */
final class MenuOpenListener implements SlidingMenu.OnOpenListener {

	final BeautyHunting hunting;

	MenuOpenListener(BeautyHunting hunting) {
		this.hunting = hunting;
	}

	@Override
	public final void onOpen() {
		AppUtil.hideKeyboard(hunting);
		// currentFragment can be null. Then only the reply box step is skipped.
		if (hunting.currentFragment != null) {
			hunting.currentFragment.hideReplyInput();
		}
		((ShakeFragment) hunting.mainFragments[3]).stopListening();
		hunting.menuFragment.updateUserHeader();
	}
}
