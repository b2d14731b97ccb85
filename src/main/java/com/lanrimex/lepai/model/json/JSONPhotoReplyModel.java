/*
 * A page of JSONPhotoReplyItem with public request, result and total counts.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONPhotoReplyModel {
    public int req_num;
    public int res_num;
    public int total_num;

    private ArrayList<JSONPhotoReplyItem> data;

    public JSONPhotoReplyItem getListItem(int index) {
        // Does no null or range check: null data throws NullPointerException, so callers should
        // bound the index with getItemSize first.
        return data.get(index);
    }

    public int getItemSize() {
        return (data == null ? 0 : data.size());
    }

    public int getReqNum() {
        return req_num;
    }

    /**
     * Reads res_num.
     */
    public int getReturnNum() {
        return res_num;
    }

    public int getTotalNum() {
        return total_num;
    }
}
