/*
 * A private message reply: a list of JSONPrivMsgItem, counts, a status and a list of
 * JSONPrivMsgUserItem. Messages are read by index, and users by uid or by position.
 */
package com.lanrimex.lepai.model.json;

import android.text.TextUtils;

import java.util.ArrayList;

public class JSONPrivMsgModel {
    @SuppressWarnings("unused")
    private static final String TAG = JSONPrivMsgModel.class.getSimpleName();

    private ArrayList<JSONPrivMsgItem> data;
    private Integer return_num;
    private Integer status;
    private Integer update_count;
    private ArrayList<JSONPrivMsgUserItem> user;

    public int getItemSize() {
        return (data == null ? 0 : data.size());
    }

    /**
     * Returns null when data is null or empty; an index past the end throws from ArrayList.get.
     */
    public JSONPrivMsgItem getListItem(int index) {
        return (data == null || data.size() == 0 ? null : data.get(index));
    }

    public Integer getReturnNum() {
        return return_num;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUpdateCount() {
        return update_count;
    }

    /**
     * A linear scan using TextUtils.equals, so a null uid matches a user whose uid is also null.
     */
    public JSONPrivMsgUserItem getUserByUid(String uid) {
        // A missing or empty user list returns null here, before the fallback below could index
        // it.
        if (user == null || user.size() == 0) {
            return null;
        }

        // Returns the first match in list order, so later duplicates are never returned. For
        // example, with users whose uids are 1 and 2, asking for uid 3 finds no match and returns
        // user 1.
        for (int i = 0; i < user.size(); ++i) {
            if (TextUtils.equals(uid, user.get(i).get_uid())) {
                return user.get(i);
            }
        }

        // No match: fall back to the first user
        return user.get(0);
    }

    /**
     * Reads the second user; null when there are fewer than two users.
     */
    public JSONPrivMsgUserItem getUserTo() {
        return (user == null || user.size() < 2 ? null : user.get(1));
    }
}
