/*
 * Reads the channel name from the first line of the asset named channel and caches it for the
 * process. A missing file, an empty line or a read error yields the fixed fallback.
 */
package com.baidu.vslib.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelReader {

	private static final String tag = StringUtils.getClassName(ChannelReader.class);
	private static String CHANNEL = null;

	protected static String getChannel(final Context context) {
		// Checked again inside the lock, so two threads racing here read the asset only once.
		if (CHANNEL == null) {
			synchronized (ChannelReader.class) {
				if (CHANNEL == null) {
					CHANNEL = readChannelFromAssets(context);
				}
			}
		}
		return CHANNEL;
	}

	private static String readChannelFromAssets(final Context context) {
		InputStream is = null;
		BufferedReader reader = null;
		String channel = "8xXx8";
		try {
			is = context.getAssets().open("channel");
			if (is != null) {
				reader = new BufferedReader(new InputStreamReader(is));
				// readLine returns null for an empty file, and isEmpty treats that like an empty
				// line.
				channel = reader.readLine();
				if (StringUtils.isEmpty(channel)) {
					channel = "8xXx8";
				}
			}
		} catch (Exception e) {
			channel = "8xXx8";
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return channel;
	}
}
