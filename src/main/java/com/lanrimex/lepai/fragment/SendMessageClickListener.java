/*
 * Sends the private message typed into messageEdit to the page's user. It needs an attached
 * activity and a login. It rejects blank text, strips line breaks and tabs, and loads the
 * fragment's shared messageSender before handing it to ModelMsgCenter. UserHomeFragment's
 * onRequestSuccess or onRequestError then shows the outcome.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.LoginEntryActivity;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.ToastUtil;

final class SendMessageClickListener implements View.OnClickListener {
	final UserHomeFragment owner;

	SendMessageClickListener(UserHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		//隐藏键盘
		AppUtil.hideKeyboard(owner.getActivity());
		Activity activity = owner.getActivity();
		// getActivity() is null once the fragment is detached, and then the click is ignored.
		if (activity != null) {
			//如果当前未登录,则弹出登录
			IdentityManager idManager = IdentityManager.getInstance(activity);
			if (!idManager.isLoggedIn()) {
				//如果当前未登录,则弹出登录,并且使键盘消失
				AppUtil.hideKeyboard(owner.getActivity());
				activity.startActivity(new Intent(activity,
						LoginEntryActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			} else {
				String content = owner.messageEdit.getText().toString();
				// Trimming first means text of only spaces or line breaks counts as empty and gets
				// the empty-message toast.
				if (AppUtil.isEmpty(content.trim())) {
					ToastUtil.showToastRes(R.string.empty_message);
				} else {
					//去掉换行、回车和制表符
					String messageStr = content.replaceAll("\n", "")
							.replaceAll("\r", "").replaceAll("\t", "");
					// Spaces are kept, so "hi\n there" is sent as "hi there".
					owner.messageSender.setParams(idManager.getUid(),
							owner.userId, messageStr);
					ModelMsgCenter.getInstance().sendRequest(owner.context,
							owner.messageSender);
				}
			}
		}
	}
}
