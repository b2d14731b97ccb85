/*
 * Handles the result of a profile update. Every outcome first removes dialog 0, then shows a
 * toast. Status 0 leaves edit mode, refreshes the controls and syncs the session, -5 logs out and
 * opens the login screen, and -23 reports a duplicate name.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.content.Intent;

import com.lanrimex.lepai.http.ApiListener;
import com.lanrimex.lepai.model.json.JSONBase;
import com.lanrimex.lepai.util.ToastUtil;

final class UserProfileUpdateCallback implements ApiListener {
	
final UserProfileActivity activity;
	
	UserProfileUpdateCallback(UserProfileActivity activity) {
		this.activity = activity;
	}

	public final void onServerError() {
		activity.removeDialog(0);
		ToastUtil.showToastRes(R.string.update_fail);
	}

	public final void onSuccess(Object response) {
		activity.removeDialog(0);
		// The response must be a JSONBase. Any status other than 0, -5 or -23 shows the generic
		// failure toast.
		switch (((JSONBase) response).getStatus()) {
		case 0:
			ToastUtil.showToastRes(R.string.update_success);
			UserProfileActivity.switchEditMode(activity);
			// The icon and field states follow editing as switchEditMode left it. The loop needs
			// at least six entries in profileFields.
			activity.editButton.setImageResource(activity.editing ? R.drawable.check_btn_selector
					: R.drawable.edit_btn_selector);
			int i = 0;
			for (i = 0; i < 6; i++) {
				activity.profileFields[i].setEnabled(activity.editing);
				activity.profileFields[i].getParent().requestLayout();
			}
			activity.setResult(Activity.RESULT_OK);
			UserProfileActivity.syncSession(activity);
			break;
		case -5:
			ToastUtil.showToastRes(R.string.invalid_token);
			IdentityManager identity = IdentityManager
					.getInstance(activity.getApplicationContext());
			identity.logout(activity.getApplicationContext());
			// RESULT_OK is set on this path too, before the login screen opens.
			activity.setResult(Activity.RESULT_OK);
			Intent intent = new Intent(activity, LoginEntryActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case -23:
			ToastUtil.showToastRes(R.string.dup_name);
			break;
		default:
			ToastUtil.showToastRes(R.string.update_fail);
			break;
		}
	}

	@Override
	public final void onNetworkError() {
		activity.removeDialog(0);
		ToastUtil.showToastRes(R.string.netork_no_conn);		
	}
	
}
