/*
 * Pager that always uses the last item's uid, whatever list type is set.
 */
package com.lanrimex.lepai.model;

/**
 * 按照用户id进行翻页
 */
public final class UserIdPager extends TypedListModel {

    @Override
    public final String getOrderedNextId() {
        DisplayItem item = getLastItem();
        return item != null ? item.getUid() : null;
    }
}
