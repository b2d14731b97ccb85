package com.lanrimex.lepai.fragment;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.http.ApiListener;
import com.lanrimex.lepai.util.ToastUtil;

/**
 * Answer of enable.php, which carries nothing to read; only a failure is told.
 */
final class PrivmsgEnableCallback implements ApiListener {

	/**
	 * The answer carries nothing to read, and the local flag was already set before the request
	 * went out.
	 */
	@Override
	public final void onSuccess(Object obj) {
	}

	/**
	 * Failures are only shown as a toast; the private-message setting stays enabled here.
	 */
	@Override
	public final void onNetworkError() {
		ToastUtil.showToastRes(R.string.netork_no_conn);
	}

	@Override
	public final void onServerError() {
		ToastUtil.showToastRes(R.string.server_abnormal);
	}
}
