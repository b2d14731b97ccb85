/*
 * Process-wide debug switch; when true, PushManager logs each alarm delay it schedules.
 */
package com.baidu.android.push;

public class Config {
	public static boolean debug = false;
}
