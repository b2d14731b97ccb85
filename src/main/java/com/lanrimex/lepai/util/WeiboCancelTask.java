/*
 * When run, shows the Weibo login-cancelled message through ToastUtil's queue, so a repeat while
 * it is still queued is ignored.
 */
package com.lanrimex.lepai.util;

import com.lanrimex.lepai.R;

/** 新浪微博授权被取消的结果显示处理. */
final class WeiboCancelTask implements Runnable {

	/** 新浪微博授权回调监听器. */
	final WeiboAuthListener loginListener;

	/**
	 * 构造一个新的点击第三方授权被取消后的回调.
	 * 
	 * @param loginListener
	 *            新浪微博授权回调监听器.
	 */
	WeiboCancelTask(WeiboAuthListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public void run() {
		ToastUtil.showToastRes(R.string.sina_log_cancel);
	}
}
