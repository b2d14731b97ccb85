/*
 * Positive-button handler of the unfollow confirmation dialog built by
 * UserHomeFollowClickListener. It reaches the page fragment through owner.owner and sends
 * followModel in mode 1.
 */
package com.lanrimex.lepai.fragment;

import android.content.DialogInterface;

import com.lanrimex.lepai.model.ModelMsgCenter;

final class UnfollowConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final UserHomeFollowClickListener owner;

	UnfollowConfirmListener(UserHomeFollowClickListener listener) {
		owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		UserHomeFragment followFragment = owner.owner;
		// A request already in flight for followModel is not sent again.
		if (ModelMsgCenter.getInstance().isPending(followFragment.followModel)) {
			return;
		}
		followFragment.followModel.setFollowTarget(followFragment.userId, 1);
		if (ModelMsgCenter.getInstance().sendRequest(followFragment.context,
				followFragment.followModel)) {
			followFragment.getActivity();
			// The button stays unclickable until onRequestSuccess or onRequestError calls
			// updateFollowButton, which makes it clickable again.
			followFragment.followButton.setClickable(false);
		}
	}
}
