/*
 * Constant string resource ids for app name, update, download and check texts.
 */
package com.baidu.vslib.resource;

import com.lanrimex.lepai.R;

/**
 * String resource ids read by ResourceProvider.
 */
public final class StringIds {

	public static final int appName = R.string.app_name;
	public static final int updateTitle = R.string.vslib_update_title;
	public static final int updateMessage = R.string.vslib_update_message;
	public static final int updateMessageInvalid = R.string.vslib_update_message_invalid;
	/**
	 * ok is the only one taken from the platform's resources rather than the app's.
	 */
	public static final int ok = android.R.string.ok;
	public static final int install = R.string.vslib_install;
	public static final int later = R.string.vslib_later;
	public static final int downloadTitle = R.string.vslib_download_title;
	public static final int checking = R.string.vslib_checking;
	public static final int noUpdate = R.string.vslib_no_update;
	public static final int error = R.string.vslib_error;
	public static final int retry = R.string.vslib_retry;
	public static final int cancel = R.string.vslib_cancel;
	/**
	 * size and skip are the texts for the download size and for skipping.
	 */
	public static final int size = R.string.vslib_size;
	public static final int skip = R.string.vslib_skip;
}
