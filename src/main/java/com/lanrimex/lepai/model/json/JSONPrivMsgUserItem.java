/*
 * The user profile attached to private messages. Every field, including ranking, role, sex and
 * status, is a String returned unchanged by a get_ getter, so the caller must parse any numeric
 * value.
 */
package com.lanrimex.lepai.model.json;

public class JSONPrivMsgUserItem {
    private String birth;
    private String create_time;
    /**
     * This is the value that JSONPrivMsgModel.getUserByUid compares against the requested uid.
     */
    private String uid;
    private String head;
    private String imei;
    private String loc1;
    private String loc2;
    private String login_from;
    private String nick_name;
    private String qq;
    /**
     * Kept as strings here, unlike JSONNotificationCount, where ranking and role are Integer.
     */
    private String ranking;
    private String role;
    private String sex;
    private String signature;
    private String status;
    private String user_name;
    private String weibo;

    public String get_create_time() {
        return create_time;
    }

    public String get_head() {
        return head;
    }

    public String get_imei() {
        return imei;
    }

    public String get_loc1() {
        return loc1;
    }

    public String get_loc2() {
        return loc2;
    }
    public String get_login_from() {
        return login_from;
    }

    public String get_nick_name() {
        return nick_name;
    }

    public String get_qq() {
        return qq;
    }

    public String get_ranking() {
        return ranking;
    }

    public String get_role() {
        return role;
    }

    public String get_sex() {
        return sex;
    }
    public String get_signature() {
        return signature;
    }

    public String get_status() {
        return status;
    }

    public String get_uid() {
        return uid;
    }

    public String get_user_name() {
        return user_name;
    }

    public String get_weibo() {
        return weibo;
    }
}
