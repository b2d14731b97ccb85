/*
 * Computes the app's storage paths, version, channel and language once, when the class loads.
 * Fields initialize in textual order, so each path builds on the one above it. Each getter falls
 * back to a fixed value when the application or its package info is missing.
 */
package com.baidu.vslib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.baidu.vslib.app.BaseApplication;

import java.util.Locale;
import java.util.UUID;

public final class AppConstants {

	public static final String externalRoot = Environment.getExternalStorageDirectory() + "/";	
	public static final String appRootDir = externalRoot + "trastin/";
	/**
	 * If BaseApplication has no instance yet when this field loads, the folder gets a random name.
	 */
	public static final String appDir = appRootDir + getAppDirName() + "/";
	public static final String logDir = appDir + "Log/";
	public static final String updateDir = appDir + "Update/";
	public static final String commonDir = appRootDir + "Common/";
	public static final String uuidFile = commonDir + ".uuid";
	public static final int versionCode = getVersionCode();
	public static final String versionName = getVersionName();
	public static final String channel = getChannelInfo();
	public static final String language = getLanguage();

	private static String getAppDirName() {
		String dirName = null;
		final BaseApplication application = BaseApplication.getInstance();
		if (application != null) {
			final Context context = application.getBaseContext();
			dirName = application.getChannelName();
			if (StringUtils.isEmpty(dirName)) {
				dirName = context.getPackageName();
			}
		} else {
			dirName = UUID.randomUUID().toString();
			// A UUID string has 36 characters, and its first 8, all hex digits, name the folder.
			if (dirName != null && dirName.length() > 8) {
				dirName = dirName.substring(0, 8);
			}
		}
		return dirName;
	}
	
	private static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	private static String getChannelInfo() {
		String channel;
		try {
			// A null application makes this throw, and the catch turns that into the fallback as
			// well.
			final Context context = BaseApplication.getInstance()
					.getBaseContext();
			// the channel is only read once the package info is available
			context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			channel = ChannelReader.getChannel(context);
		} catch (Exception e) {
			channel = "8xXx8";
		}
		return channel;
	}

	private static int getVersionCode() {
		int versionCode;
		try {
			final Context context = BaseApplication.getInstance()
					.getBaseContext();
			final PackageInfo versionInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = versionInfo.versionCode;
		} catch (Exception e) {
			// A missing application or package gives 1, which VersionPrefs.hasNewVersion compares
			// against.
			versionCode = 1;
		}
		return versionCode;
	}

	private static String getVersionName() {
		String versionName;
		try {
			final Context context = BaseApplication.getInstance()
					.getBaseContext();
			final PackageInfo versionInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = versionInfo.versionName;
		} catch (Exception e) {
			versionName = "1.0.0";
		}
		return versionName;
	}

}
