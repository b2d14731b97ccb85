package com.lanrimex.lepai;

import com.lanrimex.lepai.uploadlog.EventTracker;

/**
 * Told by the sliding menu when a drag of the page starts: dragging the page aside to reach the
 * menu is logged as "fling_back_to_menu".
 */
final class MenuStateListener implements com.slidingmenu.lib.app.OnDragStateChangedListener {

	final BeautyHunting hunting;

	MenuStateListener(BeautyHunting hunting) {
		this.hunting = hunting;
	}

	@Override
	public final void onDragStateChanged(boolean dragging) {
		// Only a drag that starts while the menu is hidden is logged. Drags begun with the menu
		// open are not, and neither are drag ends.
		if (dragging && !hunting.getSlidingMenu().isMenuShowing()) {
			EventTracker.trackBackAction(hunting, 10102);
		}
	}
}
