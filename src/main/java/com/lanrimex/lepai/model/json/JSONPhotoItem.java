/*
 * A common read-only view of one photo record. JSONHallListItem, JSONFollowedGoddess and
 * JSONPhotoReplyItem implement it, and the latter two return constants for the fields they lack.
 */
package com.lanrimex.lepai.model.json;

public interface JSONPhotoItem {
    public String getAbs();
    public String getAvatar();
    public int getClickNum();
    public long getDocId();
    public int getLikeNum();
    public String getMid();
    public String getScreen();
    public String getTags();
    public long getTime();
    public String getUid();
    public String getUrl();
    public String getUser();
}
