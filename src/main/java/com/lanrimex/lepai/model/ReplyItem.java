/*
 * Reply list item that adds to PhotoReplyItem the reply's mid, uid and thumbnail sign, plus the
 * image size used to build its thumbnail URL.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.model.json.JSONAllReplyListItem;

/**
 * 回复列表项
 */
public final class ReplyItem extends PhotoReplyItem {

    private int imageSize;
    private String miniContSign;
    private String mid;
    private String uid;
    private String picUrl;

    public ReplyItem(JSONAllReplyListItem data, int imageSize) {
        super(data);

        this.imageSize = imageSize;
        miniContSign = data.getMiniContSign();
        mid = data.getMid();
        uid = data.getUid();
    }

    public final String getThumbnailUrl() {
        // The URL comes from ImageUrlCache using the sign, the size given at construction and a
        // fixed key string.
        return ImageUrlCache.getInstance().getUrl(miniContSign, imageSize, "selftimerandroid_image");
    }

    public final String getPicUrl() {
        return picUrl;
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
