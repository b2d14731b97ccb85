/*
 * Holds the layout ids ResourceProvider returns for the notification, dialog and progress layouts.
 */
package com.baidu.vslib.resource;

public final class LayoutIds {

	public static final int layoutDialog = 2130903041;

	public static final int layoutProgress = 2130903055;

	public static final int layoutNotification = 2130903074;

}
