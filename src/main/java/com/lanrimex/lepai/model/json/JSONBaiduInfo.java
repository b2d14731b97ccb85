/*
 * Holds portrait, uid and uname strings and returns each unchanged; nothing in the class assigns
 * them.
 */
package com.lanrimex.lepai.model.json;

public class JSONBaiduInfo {
    private String portrait;
    private String uid;
    private String uname;

    public String getPortrait() {
        return portrait;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }
}
