/*
 * Constant ids of the app's own drawable, views, styles and layouts.
 */
package com.baidu.vslib.resource;

import com.lanrimex.lepai.R;

/**
 * Resource ids handed out by ResourceProvider. These dialogs use no colour, animation or dimension
 * resource, so those three are 0.
 */
public final class ResourceIds {

	public static final int icon = R.drawable.ic_launcher;
	public static final int color = 0;
	public static final int progressBar = R.id.vslib_notify_progress;
	public static final int textView = R.id.vslib_notify_title;
	public static final int cancelButton = R.id.vslib_negative;
	public static final int description = R.id.vslib_message;
	public static final int updateButton = R.id.vslib_positive;
	public static final int anim = 0;
	/**
	 * theme and style both point to the same style.
	 */
	public static final int theme = R.style.VslibDialog;
	public static final int style = R.style.VslibDialog;
	public static final int dimen = 0;
	/**
	 * The notification, dialog and progress windows each have their own layout.
	 */
	public static final int layoutNotification = R.layout.vslib_notification;
	public static final int layoutDialog = R.layout.vslib_dialog;
	public static final int layoutProgress = R.layout.vslib_progress;
	/**
	 * The update dialog reuses the general dialog layout.
	 */
	public static final int layoutUpdate = R.layout.vslib_dialog;
}
