/*
 * Holds notification counters. The three getters turn a null kissed, private-message or replied
 * count into 0, and the other fields have no getter.
 */
package com.lanrimex.lepai.model.json;

public class JSONNotificationCount extends JSONBase {
    Integer notify_followed;
    Integer notify_kissed;
    Integer notify_pm;
    Integer notify_replyed;
    Integer pm_count;
    Integer ranking;
    Integer role;
    Boolean title;

    public Integer getKissCount() {
        return (notify_kissed == null ? 0 : notify_kissed);
    }

    public Integer getPrivMsgCount() {
        return (notify_pm == null ? 0 : notify_pm);
    }

    public Integer getReplyCount() {
        return (notify_replyed == null ? 0 : notify_replyed);
    }
}
