package com.lanrimex.lepai.util;

/**
 * 用户登录回调接口.
 * 
 */
public interface LoginCallback {

	/**
	 * 用户登录成功的回调操作.
	 */
	void onLoginSuccess();

}
