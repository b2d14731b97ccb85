package com.lanrimex.lepai;

import android.os.Handler;
import android.os.Message;

import com.lanrimex.lepai.util.ToastUtil;

/**
 * Results of the Sina and QQ logins and posts, as messages:
 * 0 Sina login done, 1 Sina post done, 2 Sina post failed (obj: error code or null),
 * 3 QQ openid failed, 4 QQ login done, 5 QQ login cancelled,
 * 6 QQ upload failed, 7 QQ upload done, 8 QQ upload cancelled, 9 QQ token no longer valid.
 * sinaSharing/tencentSharing: 1 running, 2 done, 0 otherwise. The screen closes when every
 * ticked service has posted.
 */
final class ShareHandler extends Handler {

	final ShareActivity activity;

	ShareHandler(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.sinaCheck.setChecked(true);
			// Login results return here, so they never change post state, remove the progress
			// dialog or close the screen.
			return;
		case 1:
			activity.sinaSharing = 2;
			ToastUtil.showToastRes(R.string.sina_share_success);
			break;
		case 2:
			activity.sinaSharing = 0;
			ToastUtil.showToast(activity.getString(R.string.sina_share_fail)
					+ (msg.obj != null ? " (" + msg.obj + ")" : ""));
			break;
		case 3:
		case 5:
			activity.removeDialog(0);
			ToastUtil.showToastRes(R.string.tencent_login_fail);
			return;
		case 4:
			activity.removeDialog(0);
			activity.tencentCheck.setChecked(true);
			return;
		case 7:
			activity.tencentSharing = 2;
			ToastUtil.showToastRes(R.string.tencent_share_success);
			break;
		case 9:
			activity.tencentCheck.setChecked(false);
			activity.tencentAccessToken = null;
			ToastUtil.showToastRes(R.string.tencent_token_invalid);
			activity.tencentSharing = 0;
			break;
		// Any code not listed above also lands here and counts as a failed QQ post.
		default: // 6, 8
			activity.tencentSharing = 0;
			ToastUtil.showToastRes(R.string.tencent_share_fail);
			break;
		}
		// The progress dialog goes once neither post is running. For example, Sina ticked and done
		// (2) with QQ ticked and failed (0) removes the dialog but keeps the screen open.
		if (activity.sinaSharing != 1 && activity.tencentSharing != 1) {
			activity.removeDialog(0);
			if ((!activity.sinaCheck.isChecked() || activity.sinaSharing == 2)
					&& (!activity.tencentCheck.isChecked() || activity.tencentSharing == 2)) {
				activity.finish();
			}
		}
	}
}
