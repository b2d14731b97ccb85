/*
 * Implements JSONCollectionModel over a list of JSONHallListItem, together with request, result
 * and total counts and a status string. Every per-index getter first calls checkData and then
 * reads the matching field of data.get(index). getItemSize gives the count that callers should
 * loop to.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONHallListModel implements JSONCollectionModel {
    private int req_num;
    private int res_num;
    private int total_num;
    private String status;
    private ArrayList<JSONHallListItem> data;

    /**
     * Throws IllegalArgumentException for a negative index, for null data, or for an index greater
     * than the size. An index equal to the size passes, and ArrayList.get then throws
     * IndexOutOfBoundsException: with 3 items, index 4 gives the first exception and index 3 gives
     * the second.
     */
    private void checkData(int index) {
        if (index < 0 || data == null || data.size() < index) {
            throw new IllegalArgumentException("data = " + data + ", index = " + index);
        }
    }

    public String getAbs(int index) {
        checkData(index);
        return data.get(index).getAbs();
    }

    public String getAvatar(int index) {
        checkData(index);
        return data.get(index).getAvatar();
    }

    public int getClickNum(int index) {
        checkData(index);
        return data.get(index).getClickNum();
    }

    public long getDocId(int index) {
        checkData(index);
        return data.get(index).getDocId();
    }

    /**
     * Null data counts as empty, so a loop bounded by this value never calls checkData while data
     * is null.
     */
    public int getItemSize() {
        return (data == null ? 0 : data.size());
    }

    public int getLikeNum(int index) {
        checkData(index);
        return data.get(index).getLikeNum();
    }
    
    /**
     * Runs the same check as the field getters, but returns the whole item.
     */
    public JSONHallListItem getListItem(int index) {
    	checkData(index);
    	return data.get(index);
    }

    public String getMid(int index) {
        checkData(index);
        return data.get(index).getMid();
    }

    public int getReqNum() {
        return req_num;
    }

    public int getResNum() {
        return res_num;
    }

    /**
     * Gives the same value as getResNum, since both read res_num.
     */
    public int getReturnNum() {
        return res_num;
    }

    public String getScreen(int index) {
        checkData(index);
        return data.get(index).getScreen();
    }

    public String getStatus() {
        return status;
    }

    public String getTags(int index) {
        checkData(index);
        return data.get(index).getTags();
    }

    public long getTime(int index) {
        checkData(index);
        return data.get(index).getTime();
    }

    public int getTotalNum() {
        return total_num;
    }

    public String getUid(int index) {
        checkData(index);
        return data.get(index).getUid();
    }

    public String getUrl(int index) {
        checkData(index);
        return data.get(index).getUrl();
    }

    public String getUser(int index) {
        checkData(index);
        return data.get(index).getUser();
    }
}
