/*
 * A read-only view over a parsed JSONPhotoDetail that forwards the kiss count, avatar and nick
 * name. The detail must not be null, since every getter dereferences it.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.model.json.JSONPhotoDetail;

public final class PhotoDetailInfo {
    private JSONPhotoDetail detail;

    public PhotoDetailInfo(JSONPhotoDetail detail) {
        this.detail = detail;
    }

    public final int getKissCount() {
        return detail.getKissCount();
    }

    public final String getAvatar() {
        return detail.getAvatar();
    }

    public final String getNickName() {
        return detail.getNickName();
    }
}
