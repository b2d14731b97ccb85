package com.lanrimex.lepai.media;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.ToastUtil;
import com.lanrimex.lepai.util.WeiboSession;

/**
 * Upload results: 0 failed, 1 photo posted, 2 token not valid (log in and send again),
 * 3 timed out, 4/5 the Weibo copy posted/failed, 6 avatar posted, 7 refused by the server.
 */
final class UploadResultHandler extends Handler {

	final ImagePreviewActivity activity;

	UploadResultHandler(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The Weibo copy reads photoPath, which onDestroy deletes: close only after it is sent.
			if (activity.syncWeiboCheck.isChecked() && WeiboSession.isLoggedIn(activity)) {
				ImagePreviewActivity.shareToWeibo(activity);
				return;
			}
			// Without a Weibo copy, success goes straight to closing.
			break;
		case 2:
			// The token is cleared and login starts, and this screen stays open so the photo can
			// be sent again.
			activity.removeDialog(0);
			ToastUtil.showToastRes(R.string.invalid_token);
			IdentityManager.getInstance(activity).logout(activity);
			ImagePreviewActivity.startLogin(activity);
			return;
		// Either Weibo result means the photo itself was posted, so both 4 and 5 close with the
		// success message.
		case 4:
			ToastUtil.showToastRes(R.string.sina_share_success);
			break;
		case 5:
			ToastUtil.showToastRes(R.string.sina_share_fail);
			break;
		// A posted avatar closes the same way as a posted photo.
		case 6:
			break;
		// Codes 0, 3, 7 and any unknown code leave the screen open.
		default:
			activity.removeDialog(0);
			ToastUtil.showToastRes(msg.what == 3 ? R.string.upload_timeout
					: msg.what == 7 ? R.string.action_forbidden : R.string.upload_fail);
			return;
		}
		activity.removeDialog(0);
		ToastUtil.showToastRes(R.string.upload_success);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
