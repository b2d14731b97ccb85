/*
 * Posts the QQ user info to EditPersonalInfoFragment's handler as message 4097 on success; cancel
 * and failure are ignored, leaving the nickname field as it was.
 */
package com.lanrimex.lepai.fragment;

import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;

final class TencentUserInfoCallback implements Callback {
	final EditPersonalInfoFragment fragment;
	TencentUserInfoCallback(EditPersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(int flag) {
	}

	@Override
	public final void onFail(int code, String message) {
	}

	@Override
	public final void onSuccess(Object result) {
		UserInfo info = (UserInfo) result;
		this.fragment.handler.sendMessage(this.fragment.handler
				.obtainMessage(4097, info));
	}
}
