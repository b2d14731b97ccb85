/*
 * One private message, keeping its id, sender and receiver uids, content and creation time. The
 * avatar comes from the sender's user record as a square picture item of the given pixel size.
 * Comparison uses the message id.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.model.json.JSONPicItem;
import com.lanrimex.lepai.model.json.JSONPrivMsgItem;
import com.lanrimex.lepai.model.json.JSONPrivMsgUserItem;

public final class PrivateMsgItem extends DisplayItem {
    
    private String rid;
    private String uid;
    private String touid;
    private String content;
    private String createTime;
    
    public PrivateMsgItem(JSONPrivMsgItem item, JSONPrivMsgUserItem user, int avatarSize) {
        // user must be non-null; its head value becomes the avatar, with width and height both set
        // to avatarSize.
        super(new JSONPicItem(user.get_head(), avatarSize, avatarSize));
        rid = item.get_rid();
        uid = item.get_uid();
        touid = item.get_touid();
        content = item.get_content();
        createTime = item.get_create_time();
    }
    
    @Override
    public final String getMid() {
        // Messages carry no mid, so this is always null.
        return null;
    }
    
    @Override
    public final String getUid() {
        return uid;
    }
    
    @Override
    public final boolean compareTo(DisplayItem item) {
        if (item instanceof PrivateMsgItem) {
            // Matches only another message with the same rid; rid must be non-null.
            return rid.equals(((PrivateMsgItem) item).rid);
        }
        return false;
    }
    
    /**
     * Returns the same value as getUid.
     */
    public final String getSenderUid(){
        return uid;
    }
    public final String getContent(){
        return content;
    }
    
    public final String getCreateTime(){
        return createTime;
    }
    
    public final String getAvatarUrl(){
        return super.getAvatar();
    }
}
