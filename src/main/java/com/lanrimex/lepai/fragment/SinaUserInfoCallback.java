/*
 * Parses the Sina user-info JSON response with Gson and posts it to EditPersonalInfoFragment's
 * handler as message 4097. A response that fails to parse, or parses to null, sends nothing;
 * errors are ignored too, so the form is simply left unfilled.
 */
package com.lanrimex.lepai.fragment;

import com.lanrimex.lepai.model.json.JSONSinaUserInfo;

final class SinaUserInfoCallback implements com.weibo.sdk.android.net.RequestListener {
	final EditPersonalInfoFragment fragment;
	SinaUserInfoCallback(EditPersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onComplete(String result) {
		JSONSinaUserInfo userInfo = null;
		try {
			userInfo = new com.google.gson.Gson().fromJson(result, JSONSinaUserInfo.class);
		} catch (com.google.gson.JsonSyntaxException e) {
			// userInfo stays null when the response can't be parsed
		}
		if (userInfo != null) {
			this.fragment.handler.sendMessage(this.fragment.handler
					.obtainMessage(4097, userInfo));
		}
	}

	@Override
	public final void onError(com.weibo.sdk.android.WeiboException error) {

	}
}
