/*
 * Turns a JSON string into an object of the given class, using a Gson instance built on each call.
 */
package com.lanrimex.lepai.util;

import android.util.Log;

/**
 * JSON序列化和反序列化工具.
 */
public final class JsonParser {

	/**
	 * JSON字符串转化为目标实体对象.
	 * 
	 * @param <T>
	 *            转化后对象的泛型.
	 * @param json
	 *            数据源JSON字符串.
	 * @param clazz
	 *            目标对象的类型.
	 * @return 根据JSON串实际内容转化后的目标非泛型对象.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<T> clazz) {
		// Null, empty or whitespace-only input returns null without parsing.
		if (isBlank(json)) {
			return null;
		}
		T obj = null;
		isBlank(null);
		com.google.gson.Gson jsonMapper = new com.google.gson.GsonBuilder().create();
		try {
			obj = jsonMapper.fromJson(json, clazz);
		} catch (Exception e) {
			// Parse errors are logged and null is returned, so callers get the same result for bad
			// JSON as for blank input.
			Log.e(json + " 无法转换为 " + clazz.getName() + " 对象!", e.getMessage());
		}
		return obj;
	}

	private static boolean isBlank(final String string) {
		return string == null || "".equals(string.trim());
	}

}
