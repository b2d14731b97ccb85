/*
 * Collection whose paging id depends on a list type: the last item's uid or mid, or null when the
 * list is empty.
 */
package com.lanrimex.lepai.model;

import android.text.TextUtils;

public class TypedListModel extends CollectionModel {

	private String listType;

	public final void setListType(String listType) {
		this.listType = listType;
	}

	/*
	 * 类型未设置或为user时按uid翻页，否则按mid翻页
	 */
	@Override
	public String getOrderedNextId() {
		DisplayItem lastItem = getLastItem();
		return lastItem != null ? (listType == null || TextUtils.equals(
				listType, "user")) ? lastItem.getUid() : lastItem.getMid()
				: null;
	}
}
