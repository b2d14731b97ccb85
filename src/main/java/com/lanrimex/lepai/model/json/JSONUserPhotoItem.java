/*
 * Holds one photo of a user as plain fields behind the JSONPhotoItem getters, and serves as the
 * element type of JSONUserPhotosModel. No constructor or setter here assigns the fields, so unset
 * numbers read as 0 and unset strings read as null.
 */
package com.lanrimex.lepai.model.json;

public class JSONUserPhotoItem implements JSONPhotoItem {
	
	@SuppressWarnings("unused")
	private static final String TAG = JSONUserPhotoItem.class.getSimpleName();
	
	private long doc_id;
	private int like_num;
	private int click_num;
	
	private String mid;
	
	private String url;
	private String screen;
	
	private long time;
	private String uid;
	private String user;
	private String avatar;
	
	private String abs;
	private String tags;
	
	@Override
	public String getAbs() {
		return abs;
	}
	
	@Override
	public String getAvatar() {
		return avatar;
	}
	
	@Override
	public int getClickNum() {
		return click_num;
	}
	
	@Override
	public long getDocId() {
		return doc_id;
	}
	
	@Override
	public int getLikeNum() {
		return like_num;
	}
	
	@Override
	public String getMid() {
		// Returns the stored mid, but JSONUserPhotosModel.getMid(pos) does not reach this getter.
		return mid;
	}
	
	@Override
	public String getScreen() {
		return screen;
	}
	
	@Override
	public String getTags() {
		return tags;
	}
	
	@Override
	public long getTime() {
		return time;
	}
	
	@Override
	public String getUid() {
		return uid;
	}
	
	@Override
	public String getUrl() {
		return url;
	}
	
	@Override
	public String getUser() {
		return user;
	}
}
