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
			// These source pages are passed on; any other source is replaced by -1.
			if (owner.loadState == 1002 || 
					owner.loadState == 1006 
					|| owner.loadState == 1003 || 
					owner.loadState == 1005 || 
					owner.loadState == 1011) {
				mainActivity.showFollowList(owner.loadState, owner.userId,
						owner.userName);
			} else {
				mainActivity.showFollowList(-1, owner.userId,
						owner.userName);
			}
		}
	}
}
