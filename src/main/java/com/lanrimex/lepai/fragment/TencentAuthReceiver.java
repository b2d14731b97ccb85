/*
 * Receives the auth broadcast that LoginEntryFragment registers for. When it carries an
 * access_token extra, it requests the open id for that token through TencentOpenAPI with a
 * TencentOpenIdCallback that keeps both the token and this receiver; a broadcast without a token
 * is ignored.
 */
package com.lanrimex.lepai.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.TencentOpenAPI;

//Tencent API Receiver
public class TencentAuthReceiver extends BroadcastReceiver {
	final LoginEntryFragment fragment;

	public TencentAuthReceiver(LoginEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String raw = extras.getString("raw");
		String accessToken = extras.getString("access_token");
		String expiresIn = extras.getString("expires_in");
		String.format("raw: %s, access_token:%s, expires_in:%s", new Object[] { raw, accessToken, expiresIn });
		if (accessToken != null) {
			TencentOpenAPI.openid(accessToken, new TencentOpenIdCallback(this, accessToken));
		}
	}
}
