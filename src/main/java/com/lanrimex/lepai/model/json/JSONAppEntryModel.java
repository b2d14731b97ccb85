/*
 * Exposes a single tag id and reports 0 when the tagid field is null.
 */
package com.lanrimex.lepai.model.json;

public class JSONAppEntryModel extends JSONBase {
	private Integer tagid;

	public int getTagId() {
		if (tagid == null) {
			return 0;
		} else {
			return tagid;
		}
	}
}
