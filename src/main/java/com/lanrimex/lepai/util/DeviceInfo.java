/*
 * Reports device and app facts: OS version, model, screen metrics, SD card state and version name.
 * getUniqueCode combines IMEI, MAC address and a persistent UUID. getUuid keeps one UUID in memory
 * and mirrors it between a private file and an external file in AppPaths.logDir, so clearing
 * either store alone does not lose it.
 */
package com.lanrimex.lepai.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.network.ConnectivityMonitor;

import java.io.File;
import java.util.UUID;

/**
 * 设备信息工具.
 */
public class DeviceInfo {

	private static final String TAG = DeviceInfo.class.getSimpleName();
	private static String uuid = "";

	public static String getOsVersion() {
		// For example, release "4.4" gives "android4.4".
		return "android" + Build.VERSION.RELEASE;
	}

	public static String getUniqueCode(Context context) {
		String mUniqueCode = null;
		if (context == null) {
			return mUniqueCode;
		}
		// Joined as imei_mac_uuid; a null context returns null before any lookup.
		mUniqueCode = ConnectivityMonitor.getInstance(context).getImei() + "_"
				+ ConnectivityMonitor.getInstance(context).getMacAddress()
				+ "_" + getUuid(context);
		return mUniqueCode;
	}

	public static String getDeviceModel() {
		// Spaces are removed, so "Nexus 5" becomes "Nexus5"; a null model gives "unknown".
		return android.os.Build.MODEL != null ? android.os.Build.MODEL
				.replace(" ", "") : "unknown";
	}

	public static String getUuid(Context context) {

		String uuidFileName = ".uuid";
		String uuidFilePath = new StringBuilder(String.valueOf(AppPaths.logDir)).append("/").append(uuidFileName).toString();

		// Checked again inside the lock, so first calls made at the same time produce only one
		// UUID.
		if (AppUtil.isEmpty(uuid)) {
			synchronized (DeviceInfo.class) {

				// The private copy is read first and is copied to the external file only when that
				// file is missing.
				if (AppUtil.isEmpty(uuid)) {
					uuid = FileUtil.readPrivateFile(context, uuidFileName,
							"UTF-8");

					File uuidFile = new File(uuidFilePath);
					if (!AppUtil.isEmpty(uuid) && !uuidFile.exists()) {
						FileUtil.writeExternalFile(uuidFilePath, uuid,
								"UTF-8");
					}
				}

				// Next the external file is tried, and a value found there is restored into
				// private storage.
				if (AppUtil.isEmpty(uuid)) {
					uuid = FileUtil.readExternalFile(uuidFilePath, "UTF-8");

					if (!AppUtil.isEmpty(uuid)) {
						FileUtil.writePrivateFile(context, uuidFileName, uuid);
					}
				}

				// Only when both stores are empty is a new random UUID made and written to both.
				if (AppUtil.isEmpty(uuid)) {
					uuid = UUID.randomUUID().toString();
					FileUtil.writePrivateFile(context, uuidFileName, uuid);
					FileUtil.writeExternalFile(uuidFilePath, uuid, "UTF-8");
				}
			}
		}

		return uuid;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static String getAppVersionName(Context context) {
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// version stays empty when the package lookup fails.
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			;
		}
		return version;
	}

}
