/*
 * Builds signed, resized image URLs from origin URLs and caches each one with the server time at
 * which it was signed. getUrl requests a width-limited image. resolveUrl reads the size and origin
 * back from a URL this class built, evicts its entry and signs it again with the current time. A
 * single instance is shared by the whole process.
 */
package com.lanrimex.lepai.model;

import android.text.TextUtils;

import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Process-wide cache of signed image URLs, keyed by "width,originUrl", or "width_height,originUrl"
 * when cropping. The HashMaps are not synchronized.
 */
public class ImageUrlCache {

	private static ImageUrlCache instance;

	private HashMap<String, String> urlCache;

	private HashMap<String, Long> timeCache;

	private ImageUrlCache() {
		urlCache = new HashMap<String, String>(800);
		timeCache = new HashMap<String, Long>(800);
	}

	public static ImageUrlCache getInstance() {
		if (instance == null) {
			synchronized (ImageUrlCache.class) {
				if (instance == null) {
					instance = new ImageUrlCache();
				}
			}
		}
		return instance;
	}

	private String buildUrl(String originUrl, int width, int height, String appName, ResizeMode mode) {
		// Null, empty and "0,0" origins give no URL.
		if (originUrl == null ||"".equals(originUrl)|| "0,0".equals(originUrl)) {
			return null;
		}
		// A crop's height is part of the key, as resolveUrl builds it.
		String cacheKey = new StringBuilder(30).append(String.valueOf(width)).append(mode == ResizeMode.CROP ? "_" + height : "").append(',').append(originUrl).toString();
		long serverTime = TimeUtil.getServerTimeSeconds();

		// A key must be in both maps to count as cached; both are written together below.
		if (urlCache.containsKey(cacheKey) && timeCache.containsKey(cacheKey)) {
			long lastTime = timeCache.get(cacheKey);
			// Reused only while the signing time is within 60 seconds. An entry signed at 1000 is
			// reused at 1059 and rebuilt at 1060; the absolute value also covers a clock that
			// moves backwards.
			if (Math.abs(serverTime - lastTime) < 60) {
				return urlCache.get(cacheKey);
			}
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("u", originUrl));
		params.add(new BasicNameValuePair("fm", "17"));
		// The origin is first wrapped in an inner source URL, which becomes the src parameter of
		// the outer URL.
		String srcUrl = "http://t1.baidu.com/it/" + QueryBuilder.build(params);

		params.clear();
		if (mode == ResizeMode.CROP) {
			// A 360 by 480 crop gives "b360_480", and a width limit of 360 gives "w360".
			params.add(new BasicNameValuePair("size", "b" + width + "_" + height));
		} else {
			params.add(new BasicNameValuePair("size", "w" + width));
		}
		params.add(new BasicNameValuePair("quality", "80"));
		params.add(new BasicNameValuePair("appname", "selftimerandroid"));
		String timeString = String.valueOf(serverTime);
		params.add(new BasicNameValuePair("sec", timeString));
		// The signature is derived from the same time string and source URL, so it is recomputed
		// whenever either changes.
		params.add(new BasicNameValuePair("di", AppUtil.buildImageKey(timeString, srcUrl)));
		params.add(new BasicNameValuePair("src", srcUrl));
		// appName is placed raw, without encoding, ahead of the built parameters.
		String returnUrl = "http://timg01.baidu-1img.cn/timg?" + appName + "&" + QueryBuilder.build(params);

		timeCache.put(cacheKey, serverTime);
		urlCache.put(cacheKey, returnUrl);

		return returnUrl;
	}

	public final String getUrl(String url, int width, String appName) {
		// Height is unused for width-limited URLs, and the cache key omits it.
		return buildUrl(url, width, 0, appName, ResizeMode.WIDTH_LIMIT);
	}

	public final String resolveUrl(String url, String appName) {
		// buildUrl URL-encodes the src value, so "/u=" is only found in the decoded form.
		url = url == null ? null : android.net.Uri.decode(url);
		if (url != null && url.contains("u=")) {
			StringBuilder sb = new StringBuilder();
			// Expects the layout produced by buildUrl, where the size value is followed by another
			// parameter. For "size=b360_480&", the 'b' marks a crop giving width 360 and height
			// 480; for "size=w360&", the first character is skipped and the width is 360.
			int begin = url.indexOf("size=") + 5;
			int end = url.indexOf("&", begin);
			ResizeMode mode;
			int width;
			int height = 0;
			if (TextUtils.equals("b", url.substring(begin, begin + 1))) {
				String sizeStr = url.substring(begin + 1, end);
				mode = ResizeMode.CROP;
				String[] wh = sizeStr.split("_");
				width = Integer.parseInt(wh[0]);
				height = Integer.parseInt(wh[1]);
				sb.append(sizeStr);
			} else {
				String sizeStr = url.substring(begin + 1, end);
				mode = ResizeMode.WIDTH_LIMIT;
				width = Integer.parseInt(sizeStr);
				sb.append(sizeStr);
			}
			sb.append(',');
			// The search starts after the size value, and the origin runs up to the next "&".
			begin = url.indexOf("/u=", end) + 3;
			end = url.indexOf("&", begin);
			String originUrl = url.substring(begin, end);
			String key = sb.append(originUrl).toString();
			// Evicting first forces buildUrl to sign the URL again, even within the 60-second
			// window.
			if (urlCache.containsKey(key)) {
				urlCache.remove(key);
				timeCache.remove(key);
			}
			return buildUrl(originUrl, width, height, appName, mode);
		} else {
			return null;
		}
	}
}
