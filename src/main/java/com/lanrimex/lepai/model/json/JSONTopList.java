/*
 * Holds one top-list response: request type, list type, name, counts, an icon picture and a list
 * of JSONTopListItem entries. Getters treat a missing list or return count as empty or zero.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONTopList {

	private String reqtype;
	private String type;
	private String name;
	private Integer return_num;
	private Integer reqno;

	private JSONPicItem icon;

	private ArrayList<JSONTopListItem> data;

	public JSONPicItem getJsonPicItem() {
		return icon;
	}

	public int getListItemCount() {
		return data == null ? 0 : data.size();
	}

	public String getReqType() {
		return reqtype;
	}

	public int getReturnNum() {
		return return_num == null ? 0 : return_num.intValue();
	}

	public JSONTopListItem getTopListItem(int pos) {
		// A null list or a pos at or past the end gives null. A negative pos still reaches
		// ArrayList.get and throws IndexOutOfBoundsException.
		return data == null || pos >= data.size() ? null : data.get(pos);
	}

	public String getTopListName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
