/*
 * Click handler for the fans entry on a user's home page. It hides the keyboard, sends a
 * logged-out user to the login screen, and otherwise asks the hosting BeautyHunting activity to
 * show the fans list for the fragment's userId and userName.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.util.AppUtil;

final class FansClickListener implements View.OnClickListener {
	final UserHomeFragment owner;

	FansClickListener(UserHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		AppUtil.hideKeyboard(owner.getActivity());
		IdentityManager idManager = IdentityManager.getInstance(owner.context);
		//未登录，查看粉丝用户列表必须登录，跳转到登录页面
		if (!idManager.isLoggedIn()) {
			UserHomeFragment.startLoginActivity(owner);
		} else {
			//否则，跳转到粉丝列表
			BeautyHunting mainActivity = (BeautyHunting) owner.getActivity();
			// Only these five source ids are passed on as they are; any other sourceId is sent as
			// -1.
			if (owner.sourceId == 1002 || 
					owner.sourceId == 1006 
					|| owner.sourceId == 1003 || 
					owner.sourceId == 1005 || 
					owner.sourceId == 1011) {
				mainActivity.showFansList(owner.sourceId, owner.userId,
						owner.userName);
			} else {
				mainActivity.showFansList(-1, owner.userId,
						owner.userName);
			}
		}
	}
}
