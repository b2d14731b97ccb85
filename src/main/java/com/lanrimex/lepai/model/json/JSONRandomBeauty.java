/*
 * A random user record with abs, avatar, doc id, nickname, user and counts; several of its getters
 * remap fields to other meanings.
 */
package com.lanrimex.lepai.model.json;

public class JSONRandomBeauty {

    private String abs;
    private String avatar; // 头像URL
    private long doc_id; // 文档ID
    private String nickname;
    private String user;
    private int click_num;
    private int like_num;
    private int status;

    public String getAbs() {
        return abs;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Always returns the empty string.
     */
    public String getBirth() {
    	return "";
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The photo count is click_num, and getReply_count returns like_num.
     */
    public int getPhoto_count() {
        return click_num;
    }

    public int getReply_count() {
        return like_num;
    }

    public String getSex() {
        // Derived from the parity of like_num: 4 gives "0" and 7 gives "1"; a negative odd value
        // such as -7 also gives "1".
        return (like_num & 1) == 0 ? "0" : "1";
    }

    public int getStatus() {
        return status;
    }

    /**
     * getUid and getUser both return user.
     */
    public String getUid() {
        return user;
    }

    public String getUser() {
        return user;
    }

}
