package com.lanrimex.lepai;

import com.lanrimex.lepai.fragment.BaseFragment;
import com.lanrimex.lepai.fragment.DetailFragment;
import com.lanrimex.lepai.fragment.PhotoDetailFragment;
import com.lanrimex.lepai.fragment.WaterFallFragment;
import com.lanrimex.lepai.model.DisplayItem;
import com.lanrimex.lepai.model.PrivateMsgSessionItem;
import com.lanrimex.lepai.model.ReplyItem;

/**
 * Carries the fragments' actions (codes as in ActionListener) into BeautyHunting's slots.
 */
final class ActionDispatcher implements ActionListener {

	final BeautyHunting hunting;

	ActionDispatcher(BeautyHunting hunting) {
		this.hunting = hunting;
	}

	@Override
	public final void onAction(int action, int sourceId, Object info, Object data) {
		// Codes other than these are ignored.
		switch (action) {
		case 101:
			// Slot 1 holds the photo page, and the cast fails if that slot changes.
			PhotoDetailFragment photo = (PhotoDetailFragment) hunting.secondaryFragments[1];
			// A reply only knows the photo's ids and thumbnail: it stands for the photo, the
			// thumbnail as its screen.
			if (data instanceof ReplyItem) {
				ReplyItem reply = (ReplyItem) data;
				reply.screen = reply.getThumbnailUrl();
				photo.setPhotoItem(reply, sourceId);
				photo.setPhotoData(reply.getMid(), sourceId, reply.getThumbnailUrl());
			} else {
				photo.setPhotoItem((DisplayItem) data, sourceId);
			}
			hunting.switchToFragment(photo, TransitionType.RIGHT_TO_LEFT);
			break;
		case 102:
			// info is the nickname and data is the uid, as in ActionListener.
			hunting.showUserHome((String) data, (String) info, sourceId,
					TransitionType.RIGHT_TO_LEFT, false);
			break;
		case 103:
			// Slot 5 holds the private-message page.
			DetailFragment chat = (DetailFragment) hunting.secondaryFragments[5];
			chat.setTargetUser((PrivateMsgSessionItem) data);
			hunting.switchToFragment(chat, TransitionType.RIGHT_TO_LEFT);
			break;
		case 2:
		case 3:
			BaseFragment from = findFragment(sourceId);
			// From a photo's page, info is "lik"+mid after a kiss there, "del"+mid when the photo
			// failed to load there.
			String hint = String.valueOf(info);
			// A refresh request wins over a kiss.
			if ("refresh_fragment".equals(data) || hint.startsWith("del")) {
				from.markRefreshPending();
			} else if (hint.startsWith("lik") && from instanceof WaterFallFragment) {
				((WaterFallFragment) from).showKiss(hint.substring(3));
			}
			hunting.switchToFragment(from, TransitionType.LEFT_TO_RIGHT);
			// 3: the page was opened from the menu's own entry, so back leads to the menu.
			if (action == 3) {
				hunting.getSlidingMenu().showMenu();
			}
			break;
		}
	}

	/**
	 * The fragment whose id is sourceId, main slots first; the hall when none has it.
	 */
	private BaseFragment findFragment(int sourceId) {
		// Null main slots are skipped.
		for (BaseFragment fragment : hunting.mainFragments) {
			if (fragment != null && fragment.getFragmentId() == sourceId) {
				return fragment;
			}
		}
		// Secondary slots are not null-checked here, so every one must be set.
		for (BaseFragment fragment : hunting.secondaryFragments) {
			if (fragment.getFragmentId() == sourceId) {
				return fragment;
			}
		}
		// Slot 0 is the hall.
		return hunting.mainFragments[0];
	}
}
