/*
 * Small static helpers for casting, byte-size text, toasts and empty checks.
 */
package com.baidu.vslib.util;

import android.content.Context;
import android.widget.Toast;

public class StringUtils {

	private static final String tag = StringUtils.class.getSimpleName();

	@SuppressWarnings("unchecked")
	public static final <T> T castTo(final Object value, final Class<T> type) {
		T typedValue = null;
		// Returns null instead of throwing when the value is missing or of another type.
		if (value != null && type.isInstance(value)) {
			typedValue = (T) value;
		}
		return typedValue;
	}

	public static final String formatSize(double size) {
		final String[] units = { "B", "KB", "MB", "GB", "TB" };
		int counter = 0;
		double value = size;
		// Divides by 1024 per step and stops at TB: 1536 gives "1.50KB", and 1023 stays
		// "1023.00B".
		while (value >= 1024 && counter < 4) {
			value = value / 1024;
			counter++;
		}
		return String.format("%.2f%s", value, units[counter]);
	}

	public static final String getClassName(final Class<?> type) {
		return type.getSimpleName();
	}

	public static final void showToast(final Context context, final String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static final boolean isNotEmpty(final String text) {
		// Null counts as empty, so isEmpty is true for both null and "".
		return text != null && text.length() > 0;
	}

	public static final boolean isEmpty(final String text) {
		return !isNotEmpty(text);
	}
}
