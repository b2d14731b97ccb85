/*
 * Builds the app's folder paths under the external storage root, each ending in a slash so file
 * names can be appended directly, and holds the version key and name.
 */
package com.lanrimex.lepai;

import android.os.Environment;

public final class AppPaths {
	public static final String externalDir = Environment
			.getExternalStorageDirectory() + "/lepai/";
	/**
	 * debug switch, always off
	 */
	public static boolean isDebug() {
		return false;
	}
	public static final String logDir = externalDir + "log/";
	public static final String imageDir = externalDir + "Image/";
	public static final String updateDir = externalDir + "Update/";
	public static final String voiceDir = externalDir + "voice/";
	public static String versionKey = "version";
	public static String versionName = "1.0";
}
