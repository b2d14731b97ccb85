package com.lanrimex.lepai.model.json;

/**
 * An index-based view over a list of photo records. Each accessor takes a position from 0 to
 * getItemSize()-1 and returns that entry's field; JSONHallListModel implements it by delegating to
 * its items.
 */
public interface JSONCollectionModel {
    public String getAbs(int index);
    public String getAvatar(int index);
    public int getClickNum(int index);
    public long getDocId(int index);
    public int getItemSize();
    public int getLikeNum(int index);
    public String getMid(int index);
    public String getScreen(int index);
    public String getTags(int index);
    public long getTime(int index);
    public String getUid(int index);
    public String getUrl(int index);
    public String getUser(int index);
}
