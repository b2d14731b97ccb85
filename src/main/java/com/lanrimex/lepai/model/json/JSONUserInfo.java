/*
 * Extends DisplayItem with nickname and sex strings, and overrides its getters to return the
 * inherited fields directly.
 */
package com.lanrimex.lepai.model.json;

import com.lanrimex.lepai.model.DisplayItem;

/**
 * Most fields come from DisplayItem; nickname and sex are added here.
 */
public class JSONUserInfo extends DisplayItem {

    private String nickname;
    private String sex;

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

    public String getNickName() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getUid() {
        // Returns the user field, not a separate uid, so getUid and getUserName always give the
        // same value.
        return user;
    }

    public String getUserName() {
        return user;
    }
}
