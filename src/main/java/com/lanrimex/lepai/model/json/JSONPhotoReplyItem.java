/*
 * A reply to a photo that implements JSONPhotoItem with its own user, uid, doc id, time, mid,
 * comment and rid; JSONAllReplyListItem extends it.
 */
package com.lanrimex.lepai.model.json;

import com.lanrimex.lepai.util.TimeUtil;

public class JSONPhotoReplyItem implements JSONPhotoItem {
    private String user;
    private String uid;
    private long doc_id;
    private long time;
    private String mid;
    private String comment;
    private String rid;

    /**
     * Fields a reply lacks are answered with constants: abs, avatar, screen, tags and url give the
     * empty string, and the click and like counts give 0.
     */
    public String getAbs() {
        return "";
    }

    public String getAvatar() {
        return "";
    }

    public int getClickNum() {
        return 0;
    }

    public String getComment() {
        return comment;
    }

    public long getDocId() {
        return doc_id;
    }

    public String getLastUpdateTime() {
        // Passes time unscaled, whereas JSONPhotoDetail.getCreateTime multiplies its time by 1000
        // first.
        return TimeUtil.formatRelativeTime(time);
    }

    public int getLikeNum() {
        return 0;
    }

    public String getMid() {
        return mid;
    }

    public String getScreen() {
        return "";
    }

    public String getTags() {
    	return "";
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getRid() {
        return rid;
    }

    public String getUrl() {
        return "";
    }

    public String getUser() {
        return user;
    }
}
