/*
 * A hall list entry that implements JSONPhotoItem, with one field for each interface getter,
 * returned unchanged. JSONHallListModel holds a list of these, and JSONPhotoDetail reads the first
 * one.
 */
package com.lanrimex.lepai.model.json;

public class JSONHallListItem implements JSONPhotoItem {
    private String mid;
    private String abs;
    private String tags;
    /**
     * uid and user are separate fields here, unlike JSONFollowedGoddess, where both getters return
     * user.
     */
    private String uid;
    private String url;
    private int click_num;
    private String user;
    private String avatar;
    private String screen;
    private int like_num;
    /**
     * When this time is read through JSONPhotoDetail.getCreateTime, it is multiplied by 1000
     * before it reaches TimeUtil.
     */
    private long time;
    private long doc_id;

    public String getAbs() {
        return abs;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getClickNum() {
        return click_num;
    }

    public long getDocId() {
        return doc_id;
    }

    public int getLikeNum() {
        return like_num;
    }

    public String getMid() {
        return mid;
    }

    public String getScreen() {
        return screen;
    }

    public String getTags() {
        return tags;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }  
}
