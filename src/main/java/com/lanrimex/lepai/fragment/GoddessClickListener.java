/*
 * Click handler for the goddess entry on a user's home page. It hides the keyboard, sends a
 * logged-out user to login, and otherwise has the BeautyHunting activity show the follow list for
 * the fragment's userId and userName.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.util.AppUtil;

final class GoddessClickListener implements View.OnClickListener {
	final UserHomeFragment owner;

	GoddessClickListener(UserHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		AppUtil.hideKeyboard(owner.getActivity());
		IdentityManager idManager = IdentityManager.getInstance(owner.context);
		//是否还在登录
		if (!idManager.isLoggedIn()) {
			UserHomeFragment.startLoginActivity(owner);
		} else {
			BeautyHunting mainActivity = (BeautyHunting) owner.getActivity();
			// Only these five source ids are forwarded; every other sourceId becomes -1.
			if (owner.sourceId == 1002 || 
					owner.sourceId == 1006 
					|| owner.sourceId == 1003 || 
					owner.sourceId == 1005 || 
					owner.sourceId == 1011) {
				mainActivity.showFollowList(owner.sourceId, owner.userId,
						owner.userName);
			} else {
				mainActivity.showFollowList(-1, owner.userId,
						owner.userName);
			}
		}
	}
}
