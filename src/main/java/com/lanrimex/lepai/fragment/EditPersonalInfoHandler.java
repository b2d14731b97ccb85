/*
 * Applies messages to EditPersonalInfoFragment: code 3 shows a duplicate-name toast, 0 syncs the
 * identity and finishes the activity with RESULT_OK, 10 finishes it with RESULT_CANCELED, and 4097
 * fills the form from the user info that SinaUserInfoCallback or TencentUserInfoCallback posts.
 * Other codes are ignored, and every message is dropped once the fragment has cleared its activity
 * in onDestroy.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.json.JSONSinaUserInfo;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.ToastUtil;
import com.tencent.tauth.bean.UserInfo;

final class EditPersonalInfoHandler extends Handler {
	final EditPersonalInfoFragment fragment;

	EditPersonalInfoHandler(EditPersonalInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.fragment.activity != null) {
			switch (msg.what) {
			case 3:
				ToastUtil.showToastRes(R.string.dup_name);
				return;
			case 0:
				// Update User Info
				IdentityManager im = IdentityManager.getInstance(this.fragment.activity);
				im.syncFromServer(this.fragment.activity);
				// Finish the Activity
				this.fragment.activity.setResult(Activity.RESULT_OK);
				this.fragment.activity.finish();
				break;
			case 10:
				this.fragment.activity.setResult(Activity.RESULT_CANCELED);
				this.fragment.activity.finish();
				break;
			case 4097:

				// QQ's user info gives the nickname alone.
				if (msg.obj instanceof UserInfo) {
					this.fragment.nicknameInput.setText(((UserInfo) msg.obj).getNickName());
					// The nickname is capped at 10 characters and the caret is moved to the end of
					// the text left in the field, e.g. a 7-character name selects (7, 7).
					AppUtil.limitInputLength(this.fragment.nicknameInput, 10);
					int length = this.fragment.nicknameInput.getText().toString().length();
					this.fragment.nicknameInput.setSelection(length, length);
				}
				if (msg.obj != null && msg.obj instanceof JSONSinaUserInfo) {
					JSONSinaUserInfo info = (JSONSinaUserInfo) msg.obj;
					this.fragment.nicknameInput.setText(info.screen_name);
					AppUtil.limitInputLength(this.fragment.nicknameInput, 10);
					int length = this.fragment.nicknameInput.getText().toString().length();
					this.fragment.nicknameInput.setSelection(length, length);
					// Only "m" or "f" changes the radios; any other gender value leaves them as
					// they were.
					if ("m".equals(info.gender)) {
						this.fragment.maleRadio.setChecked(true);
						this.fragment.femaleRadio.setChecked(false);
					} else {
						if ("f".equals(info.gender)) {
							this.fragment.maleRadio.setChecked(false);
							this.fragment.femaleRadio.setChecked(true);
						}
					}

				}
				break;

			default:
				return;
			}
		}
	}
}
