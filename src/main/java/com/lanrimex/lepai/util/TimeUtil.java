/*
 * Keeps a server-time offset measured against SystemClock.elapsedRealtime, so server time can be
 * read later without the device clock, and formats timestamps as relative or fixed strings.
 * setServerTime replaces the offset. Until it is called, the offset reflects the device wall clock
 * at class load.
 */
package com.lanrimex.lepai.util;

import android.os.SystemClock;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间校正工具类.
 */
public final class TimeUtil {

	public static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

	private static long startTime;

	private static long serverTimeOffset;

	static {
		startTime = System.currentTimeMillis();
		serverTimeOffset = System.currentTimeMillis()
				- SystemClock.elapsedRealtime();
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * 服务器时间与本地时间的差存储到serverTimeOffset中.
	 * <p>
	 * 时间单位: millisecond
	 * </p>
	 */
	public static void setServerTime(long serverTime) {

		// For example, serverTime 1,000,000 at elapsed 200 stores 999,800; 5,000 ms later
		// getServerTimeSeconds returns 1,005. Wall-clock changes after this call do not affect the
		// result.
		serverTimeOffset = serverTime - SystemClock.elapsedRealtime();
	}

	/**
	 * 根据服务器时间与本地时间差计算真正服务器时间.
	 * <p>
	 * 时间单位: second
	 * </p>
	 * 
	 * @return 当前服务器时间
	 */
	public static long getServerTimeSeconds() {
		return (SystemClock.elapsedRealtime() + serverTimeOffset) / 1000L;
	}

	/**
	 * 格式化时间, 格式参照朋友圈样式.
	 * 
	 * @param timeMillis
	 *            要格式化的时间, 以毫秒为单位.
	 * @return 格式化后的时间.
	 */
	public static String formatRelativeTime(long timeMillis) {

		final long diffTime = TimeUtil.currentTimeMillis() - timeMillis;

		// A negative difference, that is a time in the future, also lands here.
		if (diffTime < 60000L) {
			return "刚刚更新";
		} else if (diffTime < 3600000L) {
			// Rounds up: 150,000 ms gives "3分钟前".
			return new StringBuilder(String.valueOf(
					(int) Math.ceil(diffTime / 60000.0)))
					.append("分钟前").toString();
		} else if (diffTime < ONE_DAY_MILLIS) {
			// Rounds up, so 90 minutes gives 2小时前.
			return new StringBuilder(String.valueOf(
					(int) Math.ceil(diffTime / 3600000.0)))
					.append("小时前").toString();
		} else if (diffTime < 604800000L) {
			// 8.64E07 ms is one day and the bound is seven days; rounding up, 36 hours gives 2天前.
			return new StringBuilder(String.valueOf(
					(int) Math.ceil(diffTime / 8.64E07)))
					.append("天前").toString();
		} else {
			return DateFormat.format("yyyy-M-dd", timeMillis).toString();
		}
	}

	public static String formatFileTimestamp(long timeMillis) {
		// Produces 14 digits from year to second on the 24-hour clock.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(timeMillis));
	}
}
