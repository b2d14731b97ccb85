/*
 * Opens UserProfileActivity for the loaded user, with uid, name, birthday, avatar, gender and two
 * account fields as extras. It uses request code 3, which UserHomeFragment.onActivityResult
 * answers with a title update and refresh on RESULT_OK, and then records a tracking event.
 */
package com.lanrimex.lepai.fragment;

import android.content.Intent;
import android.view.View;

import com.lanrimex.lepai.UserProfileActivity;
import com.lanrimex.lepai.model.UserDetailInfo;
import com.lanrimex.lepai.model.UserDetailModel;
import com.lanrimex.lepai.uploadlog.EventTracker;
import com.lanrimex.lepai.util.AppUtil;

final class InfoClickListener implements View.OnClickListener {
	final UserHomeFragment owner;

	InfoClickListener(UserHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		AppUtil.hideKeyboard(owner.getActivity());
		UserDetailInfo detailInfo = ((UserDetailModel) owner.baseModel)
				.getUserDetail();
		// When the detail model has no UserDetailInfo yet, the click does nothing.
		if (detailInfo != null) {
			Intent intent = new Intent(owner.context, UserProfileActivity.class);
			intent.putExtra("user_id", detailInfo.getUid());
			intent.putExtra("user_name", detailInfo.getNickName());
			intent.putExtra("user_birthday", detailInfo.getBirth());
			intent.putExtra("user_avatar", detailInfo.getAvatar());
			intent.putExtra("user_gender", detailInfo.getGender());
			intent.putExtra("user_qq", detailInfo.getQQ());
			intent.putExtra("user_weibo", detailInfo.getWeibo());
			owner.startActivityForResult(intent, 3);
			EventTracker.getInstance();
			EventTracker.trackHomeFollowClick(owner.context);
		}
	}
}
