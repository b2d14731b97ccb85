/*
 * When run, shows the Weibo login-failure message through ToastUtil's queue; WeiboAuthListener
 * posts it to the UI thread from onError.
 */
package com.lanrimex.lepai.util;

import com.lanrimex.lepai.R;

/** 授权失败事后处理. */
final class WeiboErrorTask implements Runnable {

	/** 新浪微博授权回调监听器. */
	final WeiboAuthListener loginListener;

	/**
	 * 构造一个新的对新浪微博授权失败事后处理的Runnable.
	 * 
	 * @param callback
	 *            新浪微博授权回调监听器.
	 */
	WeiboErrorTask(WeiboAuthListener callback) {
		this.loginListener = callback;
	}

	@Override
	public void run() {
		ToastUtil.showToastRes(R.string.sina_log_fail);
	}
}
