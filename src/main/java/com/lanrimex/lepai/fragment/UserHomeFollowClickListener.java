/*
 * Follow button handler with four outcomes. A logged-out user gets a toast and the login screen.
 * On one's own page it opens showPhotoSourceDialog(2), which matches the change-avatar label from
 * updateFollowButton. A followed user gets an unfollow confirmation dialog. Otherwise a follow
 * request is sent at once.
 */
package com.lanrimex.lepai.fragment;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.model.UserDetailModel;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.ToastUtil;

final class UserHomeFollowClickListener implements View.OnClickListener {
	final UserHomeFragment owner;

	UserHomeFollowClickListener(UserHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		AppUtil.hideKeyboard(owner.getActivity());
		IdentityManager idManager = IdentityManager.getInstance(owner.context);
		//未登录，关注必须登录，跳转到登录页面
		if (!idManager.isLoggedIn()) {
			ToastUtil.showToastIfAttached(owner,R.string.user_follow_login_tips);
			UserHomeFragment.startLoginActivity(owner);
			return;
		}
		//如果是当前用户点击，则弹出选择dialog
		if (idManager.getUid().equals(owner.userId)) {
			owner.showPhotoSourceDialog(2);
			return;
		}

		// The follow state comes from the loaded detail model, the same source updateFollowButton
		// uses for the label.
		if (((UserDetailModel) owner.baseModel).isFollowedState()) {
			//当前已关注的用户，显示取消关注的确认dialog框
			FragmentActivity activity = owner.getActivity();
			if (activity != null){
				// The dialog is built on the first click and kept in owner.followDialog, so later
				// clicks show the same instance.
				if (owner.followDialog == null) {
				owner.followDialog = new AlertDialog.Builder(activity)
				.setMessage(R.string.user_cancel_follow_hint)
				.setPositiveButton(R.string.confirm, new UnfollowConfirmListener(this))
				.setNegativeButton(R.string.cancel, null).create();
			} 
				owner.followDialog.show();
		}
		}else {
			// 未关注则直接发送关注消息
			ModelMsgCenter msgCenter = ModelMsgCenter.getInstance();
			// While followModel is still pending, the tap is dropped, so only one follow request
			// is in flight.
			if (!msgCenter.isPending(owner.followModel)) {
				// Target mode 0 follows; UnfollowConfirmListener uses 1 to unfollow.
				owner.followModel.setFollowTarget(owner.userId, 0);
				//消息发送成功后，button设置不可点击
				if (msgCenter.sendRequest(owner.context,
						owner.followModel)) {
					owner.getActivity();
					owner.followButton.setClickable(false);
				}
			}
		}
	}
}
