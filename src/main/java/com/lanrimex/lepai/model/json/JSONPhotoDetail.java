/*
 * A photo detail reply whose data list holds the photo as its first entry. Every photo getter
 * reads data.get(0) and falls back to null or 0 when the list is null or empty.
 */
package com.lanrimex.lepai.model.json;

import com.lanrimex.lepai.util.TimeUtil;

import java.util.ArrayList;

public class JSONPhotoDetail {
    private static final String TAG = "JSONPhotoDetail";

    /**
     * res_num starts at 0, and status keeps the int default of 0 until it is assigned.
     */
    private int res_num = 0;
    private int status;
    private ArrayList<JSONHallListItem> data;

    public String getAvatar() {
        return (data == null || data.size() <= 0 ? null : data.get(0).getAvatar());
    }

    public int getClickNum() {
        return (data == null || data.size() <= 0 ? 0 : data.get(0).getClickNum());
    }

    public String getContent() {
        return (data == null || data.size() <= 0 ? null : data.get(0).getAbs());
    }

    public String getCreateTime() {
        // The stored time is multiplied by 1000 before formatting, so 1234 becomes 1234000; an
        // empty list passes 0.
        return TimeUtil.formatRelativeTime(
                1000L * (data == null || data.size() <= 0 ? 0 : data.get(0).getTime()));
    }

    public long getDocId() {
        return (data == null || data.size() <= 0 ? 0 : data.get(0).getDocId());
    }

    /**
     * The kiss count is the item's like_num, and getNickName returns the item's user field.
     */
    public int getKissCount() {
        return (data == null || data.size() <= 0 ? 0 : data.get(0).getLikeNum());
    }

    public String getNickName() {
        return (data == null || data.size() <= 0 ? null : data.get(0).getUser());
    }

    /**
     * Always returns the empty string, because no reply count field exists here.
     */
    public String getRelyCount() {
        return "";
    }

    public String getScreen() {
        return (data == null || data.size() <= 0 ? null : data.get(0).getScreen());
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return (data == null || data.size() <= 0 ? null : data.get(0).getUid());
    }

    public String getUrl() {
        return (data == null || data.size() <= 0 ? null : data.get(0).getUrl());
    }

    /**
     * Gives the same value as getClickNum, since both read click_num.
     */
    public int getViewCount() {
        return (data == null || data.size() <= 0 ? 0 : data.get(0).getClickNum());
    }
}
