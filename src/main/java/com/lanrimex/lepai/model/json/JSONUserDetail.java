/*
 * Holds a list of JSONUserInfo entries plus request and result counters, and offers profile
 * getters in pairs. The no-argument form reads the first entry, and the pos form reads entry pos.
 * Both forms return a fallback instead of throwing when the list is null or too short. Several
 * profile getters read no field and return a fixed empty string or zero.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONUserDetail {

    private ArrayList<JSONUserInfo> data;

    private int req_num;
    private int total_num;
    private int res_num;
    private int status;

    public String getAbs() {
        // The check size() <= 0 covers the empty list, so an empty list gives null instead of an
        // IndexOutOfBoundsException from get(0).
        if (data == null || data.size() <= 0) return null;
        return data.get(0).getAbs();
    }

    public String getAbs(int pos) {
        // Only the upper end is checked. With 2 entries, pos 2 or more gives null, but a negative
        // pos still reaches get and throws.
        if (data == null || data.size() <= pos) return null;
        return data.get(pos).getAbs();
    }

    public String getAvatar() {
        if (data == null || data.size() <= 0) return null;
        return data.get(0).getAvatar();
    }

    public String getAvatar(int pos) {
        if (data == null || data.size() <= pos) return null;
        return data.get(pos).getAvatar();
    }

    public String getBirth() {
        // Always returns an empty string whatever the data holds, as do getHead, getQQ,
        // getSignature and getWeibo.
        return "";
    }

    public Integer getFollowed() {
        // Always returns 0 whatever the data holds, as do the other Integer getters and
        // getViewCount in this class.
        return 0;
    }

    public Integer getFollowerCount() {
        return 0;
    }

    public String getGender() {
        // Falls back to the string "0" instead of null, so callers get a value even when there are
        // no entries.
        if (data == null || data.size() <= 0) return "0";
        return data.get(0).getSex();
    }

    public String getGender(int pos) {
        if (data == null || data.size() <= pos) return "0";
        return data.get(pos).getSex();
    }

    public Integer getGoddessCount() {
        return 0;
    }

    public String getHead() {
        return "";
    }

    public int getItemSize() {
        return data != null ? data.size() : 0;
    }

    public int getKissCount() {
        return data != null && data.size() > 0 ? data.get(0).getLikeNum() : 0;
    }

    public int getKissCount(int pos) {
        return data != null && pos < data.size() ? data.get(pos).getLikeNum() : 0;
    }

    public JSONUserInfo getListItem(int pos) {
        // The only pos accessor here that also rejects a negative pos, returning null for it.
        return data != null && pos >= 0 && pos < data.size() ? data.get(pos) : null;
    }

    public String getNickName() {
        if (data == null || data.size() <= 0) return null;
        return data.get(0).getNickName();
    }

    public String getNickName(int pos) {
        if (data == null || data.size() <= pos) return null;
        return data.get(pos).getNickName();
    }

    public Integer getNotifyPm() {
        return 0;
    }

    public Integer getPhotoCount() {
        return 0;
    }

    public String getQQ() {
        return "";
    }

    public Integer getRanking() {
        return 0;
    }

    public Integer getRelyCount() {
        return 0;
    }

    public int getReqNum() {
        return req_num;
    }

    public int getReturnNum() {
        // Backed by the res_num field, not by the size of the list.
        return res_num;
    }

    public String getSignature() {
        return "";
    }

    public int getStatus() {
        return status;
    }

    public int getTotalNum() {
        return total_num;
    }

    public String getUid() {
        if (data == null || data.size() <= 0) return null;
        return data.get(0).getUid();
    }

    public String getUid(int pos) {
        if (data == null || data.size() <= pos) return null;
        return data.get(pos).getUid();
    }

    public String getUserName() {
        if (data == null || data.size() <= 0) return null;
        return data.get(0).getUserName();
    }

    public String getUserName(int pos) {
        if (data == null || data.size() <= pos) return null;
        return data.get(pos).getUserName();
    }

    public int getViewCount() {
        return 0;
    }

    public String getWeibo() {
        return "";
    }

    public Integer pmCount() {
        return 0;
    }
}
