/*
 * One reply to a photo, holding the comment text, reply id and author uid from its JSON. The user
 * and time values are stored in inherited DisplayItem fields.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.model.json.JSONPhotoReplyItem;

public class PhotoReplyItem extends DisplayItem {

    private String comment;
    private String replyId;
    private String userId;
    
    public final String getReplyId() {
        return replyId;
    }
    
    public PhotoReplyItem(JSONPhotoReplyItem json) {
        super(json);
        comment = json.getComment();
        user = json.getUser();
        time = json.getTime();
        replyId = json.getRid();
        userId = json.getUid();
    }

    @Override
    public String getUid() {
        return userId;
    }
    
    @Override
    public String getMid() {
        // Replies carry no mid, so this is always null.
        return null;
    }
    
    public final String getComment() {
        return comment;
    }
    
    @Override
    public boolean compareTo(DisplayItem item) {
        // Two items match only when both are replies with equal reply ids; replyId must be
        // non-null or this throws.
        if (item instanceof PhotoReplyItem) {
            return replyId.equals(((PhotoReplyItem) item).replyId);
        }
        return false;
    }
}
