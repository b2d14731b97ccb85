/*
 * Callback for the QQ open ID request. On success it stores the open ID and the access token given
 * at construction on the share screen, then posts message 4. Failure posts 3 and cancel posts 5.
 */
package com.lanrimex.lepai;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

final class TencentAuthCallback implements Callback {

	private final String accessToken;
	final ShareTencentAuthReceiver receiver;

	TencentAuthCallback(ShareTencentAuthReceiver receiver,
			String accessToken) {
		this.receiver = receiver;
		this.accessToken = accessToken;
	}

	public final void onFail(int errorCode, String errorMessage) {
		// login failed
		this.receiver.shareActivity.handler.sendEmptyMessage(3);
	}

	public final void onSuccess(Object result) {
		// Both fields are set before message 4 is sent, so the handler can read them. A result
		// that is not an OpenId throws ClassCastException.
		this.receiver.shareActivity.tencentOpenId = ((OpenId) result)
				.getOpenId();
		this.receiver.shareActivity.tencentAccessToken = accessToken;
		String.format("access_token:%s, openid:%s",
				receiver.shareActivity.tencentAccessToken,
				receiver.shareActivity.tencentOpenId);
		this.receiver.shareActivity.handler.sendEmptyMessage(4);
	}

	public final void onCancel(int code) {
		this.receiver.shareActivity.handler.sendEmptyMessage(5);
	}

}// end of TencentAuthCallback
