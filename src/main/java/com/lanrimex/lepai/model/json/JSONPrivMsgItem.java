/*
 * One private message. Its content, creation time, delete flag, message class, and the mid, rid,
 * torid, touid and uid strings are each returned unchanged by a get_ getter.
 */
package com.lanrimex.lepai.model.json;

public class JSONPrivMsgItem {
    private String content;
    /**
     * Times and flags are kept as strings, so callers must parse them themselves.
     */
    private String create_time;
    private String del_flag;
    private String mgsclass;
    private String mid;
    private String rid;
    private String torid;
    private String touid;
    private String uid;

    public String get_content() {
        return content;
    }

    public String get_create_time() {
        return create_time;
    }

    public String get_del_flag() {
        return del_flag;
    }

    public String get_mgsclass() {
        return mgsclass;
    }

    public String get_mid() {
        return mid;
    }

    public String get_rid() {
        return rid;
    }

    public String get_torid() {
        return torid;
    }

    public String get_touid() {
        return touid;
    }

    public String get_uid() {
        return uid;
    }
}
