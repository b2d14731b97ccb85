/*
 * Holds one user-list entry behind the JSONPhotoItem getters, plus four int counters: status,
 * total, start and result numbers. Every counter except start_num has a getter here.
 */
package com.lanrimex.lepai.model.json;

public class JSONTopUserListItem implements JSONPhotoItem {
	
	private long doc_id;
	private int like_num;
	private int click_num;
	
	private String url;
	private String screen;
	
	private long time;
	private String uid;
	private String user;
	private String avatar;
	private String abs;
	private String tags;
	
	private int status;
	private int total_num;
	private int start_num;
	private int res_num;
	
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
		// Always null, because no mid value is stored, so callers that need a mid must handle
		// null.
		return null;
	}
	
	public int getResNum() {
		return res_num;
	}
	
	@Override
	public String getScreen() {
		return screen;
	}
	
	public int getStatus() {
		return status;
	}
	
	@Override
	public String getTags() {
		return tags;
	}
	
	@Override
	public long getTime() {
		return time;
	}
	
	public int getTotalNum() {
		return total_num;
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
