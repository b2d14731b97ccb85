/*
 * One conversation in the private message list, built from a session record. The partner's uid,
 * sex, nickname and avatar come from its user part, and the latest message's content and time come
 * from its message part.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.model.json.JSONPicItem;
import com.lanrimex.lepai.model.json.JSONPrivMsgItem;
import com.lanrimex.lepai.model.json.JSONPrivMsgSessItem;

public final class PrivateMsgSessionItem extends DisplayItem{
    
    private String uid;
    private String nickName;
    private String content;
    private String createTime;
    private int reqNum;
    private int returnNum;
    private String sex;
    
    public PrivateMsgSessionItem(JSONPrivMsgSessItem item, int avatarSize) {
        // get_user must be non-null; its head value becomes a square avatar of avatarSize pixels.
        super(new JSONPicItem(item.get_user().get_head(), avatarSize, avatarSize));
        uid = item.get_user().get_uid();
        sex = item.get_user().get_sex();
        nickName = item.get_user().get_nick_name();
        JSONPrivMsgItem msg = item.get_msg();
        // A missing message leaves both content and createTime null.
        content = msg != null ? msg.get_content() : null;
        createTime = msg != null ? msg.get_create_time() : null;
        reqNum = 10;
        returnNum = 10; 
    }
    
    @Override
    public final String getMid() {
        return null;
    }
    
    @Override
    public final String getUid() {
        return uid;
    }
    
    public final String getNickName(){
        return nickName;
    }
    
    public final String getContent(){
        return content;
    }
    
    public final String getCreateTime(){
        // Returns the stored time converted by the inherited getModifyDuration rather than the raw
        // value.
        return getModifyDuration(createTime);
    }
    
    public final String getSex(){
        return sex;
    }
}
