/*
 * Returns the channel string from a file named channel in the app's data directory, and creates
 * that file from the bundled asset of the same name when it is missing. getInstance builds one
 * shared instance, whose constructor sets the static dataPath. getChannel then keeps the trimmed
 * result in a static cache, so later calls skip the disk.
 */
package com.lanrimex.lepai.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

/**
 * 读取渠道号， 主要实现方式是读取渠道文件"channel"的第一行
 */
public final class ChannelReader {

	private static ChannelReader instance;

	private static String dataPath;

	private Context appContext;

	private static String channelCache = null;

	private ChannelReader(Context context) {
		dataPath = context.getApplicationInfo().dataDir + "/";
		appContext = context;
	}

	public static synchronized ChannelReader getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelReader(context);
			channelCache = null;// 重新获取
		}
		return instance;
	}

	private String readChannelFromAssets() {
		String res = "";
		try {
			InputStream is = appContext.getAssets().open("channel");
			// available() is taken as the asset's full length and one read fills the buffer; the
			// whole asset is copied to the data directory and returned, not just its first line.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			File file = new File(dataPath + "channel");
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	private String readChannelFile() {
		String res = null;
		File file = new File(dataPath + "channel");
		try {
			InputStream inputStream = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream));
			// For a file with no lines, readLine returns null and this call throws; the catch
			// leaves res null, so the asset is read and copied again.
			String result = br.readLine().toString();
			inputStream.close();
			res = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (res == null) {
			return readChannelFromAssets();
		}
		return res;
	}

	public final String getChannel() {
		String res = "";
		if (channelCache != null) {
			res = channelCache;
		} else {
			if (new File(dataPath + "channel").exists()) {
				// Only the first line of the copied file is used, while a first run from the asset
				// returns the whole content; both results are trimmed.
				channelCache = readChannelFile().trim();
			} else {
				channelCache = readChannelFromAssets().trim();
			}
			res = channelCache;
		}
		return res;
	}
}
