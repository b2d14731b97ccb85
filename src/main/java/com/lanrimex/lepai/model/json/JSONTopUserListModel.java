/*
 * Wraps a list of JSONTopUserListItem entries and serves each JSONCollectionModel query by
 * forwarding the position to the matching item getter. Status and return count are kept here as
 * strings, unlike the int counters on the items.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONTopUserListModel implements JSONCollectionModel {
	
	private String status;
	private String return_num;
	private ArrayList<JSONTopUserListItem> data;
	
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
	
	@Override
	public int getItemSize() {
		return data == null ? 0 : data.size();
	}
	
	@Override
	public int getLikeNum(int pos) {
		return data.get(pos).getLikeNum();
	}
	
	public JSONPhotoItem getListItem(int pos) {
		// There is no bounds or null check, so an out-of-range pos or a null list throws. The item
		// is returned typed as the JSONPhotoItem interface.
		return data.get(pos);
	}
	
	@Override
	public String getMid(int pos) {
		// Returns null for every pos without touching the list, which matches
		// JSONTopUserListItem.getMid.
		return null;
	}
	
	public String getReturnNum() {
		return return_num;
	}
	
	@Override
	public String getScreen(int pos) {
		return data.get(pos).getScreen();
	}
	
	public String getStatus() {
		return status;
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
