package com.lanrimex.lepai.model.json;

/**
 * Tencent user wrapper holding a nested data object.
 */
@SuppressWarnings("unused")
public class JSONTencentUser {
	public JSONTencentUser$Data data;
}
