/*
 * When run, shows the same failure message as WeiboErrorTask, here for exceptions reported through
 * onWeiboException.
 */
package com.lanrimex.lepai.util;

import com.lanrimex.lepai.R;

/** 新浪微博授权异常的结果显示. */
final class WeiboExceptionTask implements Runnable {

	/** 新浪微博授权回调监听器. */
	final WeiboAuthListener loginListener;

	/**
	 * 构造一个新的对新浪微博授权失败事后处理的Runnable.
	 * 
	 * @param loginListener
	 *            新浪微博授权回调监听器.
	 */
	WeiboExceptionTask(WeiboAuthListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public void run() {
		ToastUtil.showToastRes(R.string.sina_log_fail);
	}
}
