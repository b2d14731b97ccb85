/*
 * A followed-user record that satisfies JSONPhotoItem; besides the photo fields it carries a
 * nickname, a sex and a follow state.
 */
package com.lanrimex.lepai.model.json;

public class JSONFollowedGoddess implements JSONPhotoItem {
    private String nickname;
    private String abs;
    private String user;
    private int followed; // 是否已关注
    private String avatar;
    private String screen;
    private int click_num;
    private long doc_id;
    private long time;
    private int like_num;
    private String sex;
    private String url;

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

    /**
     * Returns the raw followed int as stored; the class gives no mapping of its values.
     */
    public int getFollowState() {
    	return followed;
    }

    public int getLikeNum() {
        return like_num;
    }

    /**
     * There is no mid field here, so this interface method returns null; getTags does the same.
     */
    public String getMid() {
        return null;
    }

    public String getNickName() {
        return nickname;
    }

    public String getScreen() {
        return screen;
    }

    public String getSex() {
    	return sex;
    }

    public String getTags() {
        return null;
    }

    public long getTime() {
        return time;
    }

    /**
     * getUid and getUser both return the user field, so the id and the display name are the same
     * value here.
     */
    public String getUid() {
        return user;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }
}
