/*
 * Handles the browser sign-in broadcast for ShareActivity. When it carries an access token, it
 * shows the activity's progress dialog and asks TencentOpenAPI for the open id, handing the token
 * to TencentAuthCallback. Broadcasts without a token are ignored.
 */
package com.lanrimex.lepai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.TencentOpenAPI;

public class ShareTencentAuthReceiver extends BroadcastReceiver {

	final ShareActivity shareActivity;

	public ShareTencentAuthReceiver(ShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String accessToken = extras.getString("access_token");

		if (accessToken != null) {
			shareActivity.showDialog(0);
			TencentOpenAPI.openid(accessToken,
					new TencentAuthCallback(this, accessToken));
		}
	}

}
