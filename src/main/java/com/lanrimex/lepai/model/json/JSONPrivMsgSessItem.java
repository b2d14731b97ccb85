/*
 * A conversation summary that pairs the last message with a user record, both returned as stored.
 */
package com.lanrimex.lepai.model.json;

public class JSONPrivMsgSessItem {
    private JSONPrivMsgItem last_pm;
    private JSONPrivMsgUserItem user;

    public JSONPrivMsgItem get_msg() {
        return last_pm;
    }

    public JSONPrivMsgUserItem get_user() {
        return user;
    }
}
