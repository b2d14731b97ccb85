/*
 * A paged list of JSONAllReplyListItem entries, with its return count kept as a string;
 * getItemSize gives the bound for the indices that getListItem accepts.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONAllReplyListModel extends JSONBase {
	private String return_num;
	private ArrayList<JSONAllReplyListItem> data;

	public int getItemSize() {
		return (data == null ? 0 : data.size());
	}
	
	/**
	 * Returns null when data is null or empty; any other index goes straight to ArrayList.get, so
	 * an index out of range throws.
	 */
	public JSONAllReplyListItem getListItem(int index) {
		return (data == null || data.size() == 0 ? null : data.get(index));
	}
	
	public String getReturnNum() {
		return return_num;
	}
}
