/*
 * Wraps a Data object that holds an openid and a reference to its owning object.
 */
package com.lanrimex.lepai.model.json;

@SuppressWarnings("unused")
public class JSONTencentUser {
	public Data data;

	public static class Data {
		public String openid;
		final JSONTencentUser owner;

		/**
		 * Stores the given parent as owner; because the field is final, it cannot be reassigned.
		 */
		public Data(JSONTencentUser parent) {
			owner = parent;
		}
	}
}
