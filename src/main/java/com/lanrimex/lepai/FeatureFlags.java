package com.lanrimex.lepai;

// Feature switches.
public final class FeatureFlags {
	/// enable / disable apk check on splash
	public static final Boolean splashApkCheck = true;
	/// enable / disable apk check on home
	public static final Boolean homeApkCheck = true;
	/// enable / disable time sync on splash
	public static final Boolean splashTimeSync = true;
	/// enable / disable time sync on home
	public static final Boolean homeTimeSync = true;
	/// enable / disable debug logging
	public static final Boolean debugMode = AppPaths.isDebug();
	
}
