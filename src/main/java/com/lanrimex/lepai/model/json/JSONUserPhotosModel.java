/*
 * Wraps a user's photo list with int counters and answers each JSONCollectionModel query by
 * forwarding the pos to the matching JSONUserPhotoItem getter. Only getItemSize tolerates a null
 * list. The forwarding getters and getListItem assume pos is at least 0 and below getItemSize().
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONUserPhotosModel implements JSONCollectionModel {
	
	private ArrayList<JSONUserPhotoItem> data;
	
	private int status;
	private int req_num;
	private int res_num;
	private int total_num;
	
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
	
	public JSONUserPhotoItem getListItem(int pos) {
		return data.get(pos);
	}
	
	@Override
	public String getMid(int pos) {
		// Returns null for every pos without reading the item, so an item's mid can only be
		// reached through getListItem(pos).getMid().
		return null;
	}
	
	public int getReqNum() {
		return req_num;
	}
	
	public int getReturnNum() {
		return res_num;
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
	
	public int getTotalNum() {
		return total_num;
	}
	
	@Override
	public String getUid(int pos) {
		// Like getMid, returns null for every pos, even though each item stores a uid.
		return null;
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
