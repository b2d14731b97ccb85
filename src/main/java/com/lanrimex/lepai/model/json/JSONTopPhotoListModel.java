/*
 * Wraps a list of JSONTopPhotoListItem entries and answers each JSONCollectionModel per-position
 * query by forwarding it to data.get(pos). Only getItemSize and getListItem guard against a null
 * list. The other accessors assume pos lies between 0 and getItemSize() minus 1.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONTopPhotoListModel implements JSONCollectionModel {
	
	private String status;
	private String return_num;
	private ArrayList<JSONTopPhotoListItem> data;
	
	@Override
	public String getAbs(int pos) {
		return data.get(pos).getAbs();
	}
	
	@Override
	public String getAvatar(int pos) {
		return data.get(pos).getAvatar();
	}
	
	@Override
	public int getClickNum(int pos) {
		return data.get(pos).getClickNum();
	}
	
	@Override
	public long getDocId(int pos) {
		return data.get(pos).getDocId();
	}
	
	/**
	 * Returns the same text as getAbs(pos), but it is not one of the interface overrides.
	 */
	public String getImageDiscript(int pos) {
		return data.get(pos).getAbs();
	}
	
	@Override
	public int getItemSize() {
		return data == null ? 0 : data.size();
	}
	
	@Override
	public int getLikeNum(int pos) {
		return data.get(pos).getLikeNum();
	}
	
	public JSONTopPhotoListItem getListItem(int pos) {
		// The bounds check goes through getItemSize, so a null list counts as size 0 and every
		// non-negative pos yields null. With 3 items, pos 3 gives null.
		return pos >= getItemSize() ? null : data.get(pos);
	}
	
	@Override
	public String getMid(int pos) {
		return data.get(pos).getMid();
	}
	
	@Override
	public String getScreen(int pos) {
		return data.get(pos).getScreen();
	}
	
	@Override
	public String getTags(int pos) {
		return data.get(pos).getTags();
	}
	
	@Override
	public long getTime(int pos) {
		return data.get(pos).getTime();
	}
	
	@Override
	public String getUid(int pos) {
		return data.get(pos).getUid();
	}
	
	@Override
	public String getUrl(int pos) {
		return data.get(pos).getUrl();
	}
	
	@Override
	public String getUser(int pos) {
		return data.get(pos).getUser();
	}
}
