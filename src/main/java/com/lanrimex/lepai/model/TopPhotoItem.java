/*
 * Top-ranking photo cell that keeps the photo's uid and mid and a square target size for its
 * image.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.model.json.JSONTopPhotoListItem;

/**
 * top榜单项
 */
public final class TopPhotoItem extends DisplayItem {

    private String uid;
    private String mid;
    private int requestWidth;
    private int requestHeight;
    private int cellSpacing;

    public TopPhotoItem(JSONTopPhotoListItem data, int targetWidth, int cellSpacing) {
        super(data);
        requestWidth = targetWidth;
        // Height equals width, so each cell requests a square image.
        requestHeight = targetWidth;

        uid = data.getUid();
        mid = data.getMid();
        this.cellSpacing = cellSpacing;
    }

    @Override
    public final boolean compareTo(DisplayItem old) {
        // Two items match only when both are TopPhotoItem with the same mid; a TopUserItem never
        // matches.
        return old instanceof TopPhotoItem ? mid.equals(((TopPhotoItem) old).mid) : false;
    }

    @Override
    public final int getImageRequestHeight() {
        // A target of 0 or less falls back to the DisplayItem default.
        return requestHeight > 0 ? requestHeight : super.getImageRequestHeight();
    }

    @Override
    public final int getImageRequestWidth() {
        return requestWidth > 0 ? requestWidth : super.getImageRequestWidth();
    }

    @Override
    public final String getMid() {
        return mid;
    }

    @Override
    public final String getUid() {
        return uid;
    }

}
