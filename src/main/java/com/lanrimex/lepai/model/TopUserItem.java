/*
 * Ranked user cell carrying the user's uid, a mid, the server's resNum count and a square target
 * image size.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.model.json.JSONTopUserListItem;

/**
 * 我的收藏或者明星的列表项。
 */
public class TopUserItem extends DisplayItem {

	private int resNum;
    private String uid;
    private String mid;
    private int requestWidth;
    private int requestHeight;
    private int cellSpacing;

    public TopUserItem(JSONTopUserListItem data, int targetWidth, int cellSpacing) {
        super(data);
        requestWidth = targetWidth;
        requestHeight = targetWidth;

        uid = data.getUid();
        mid = data.getMid();
        resNum = data.getResNum();
        this.cellSpacing = cellSpacing;
    }

    @Override
    public boolean compareTo(DisplayItem old) {
        // Identity is the uid, not the mid, so two entries with the same uid but a different mid
        // still match.
        return old instanceof TopUserItem ? uid.equals(((TopUserItem) old).uid) : false;
    }

    public final int getResNum() {
        return resNum;
    }

    @Override
    public int getImageRequestHeight() {
        // Non-positive targets, such as a width of 0, fall back to the DisplayItem default;
        // otherwise height equals the width given to the constructor.
        return requestHeight > 0 ? requestHeight : super.getImageRequestHeight();
    }

    @Override
    public int getImageRequestWidth() {
        return requestWidth > 0 ? requestWidth : super.getImageRequestWidth();
    }

    @Override
    public String getMid() {
        return mid;
    }

    @Override
    public String getUid() {
        return uid;
    }

}
