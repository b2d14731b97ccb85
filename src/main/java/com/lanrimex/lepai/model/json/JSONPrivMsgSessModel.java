/*
 * A conversation list that extends CollectionModel: a list of JSONPrivMsgSessItem with a return
 * count and a status.
 */
package com.lanrimex.lepai.model.json;

import com.lanrimex.lepai.model.CollectionModel;

import java.util.ArrayList;

public class JSONPrivMsgSessModel extends CollectionModel {
    private static final String TAG = JSONPrivMsgSessModel.class.getSimpleName();

    private ArrayList<JSONPrivMsgSessItem> data;
    private Integer return_num;
    private Integer status;

    public int getItemSize() {
        return (data == null ? 0 : data.size());
    }

    public JSONPrivMsgSessItem getListItem(int index) {
        // Returns null when data is null or empty; an index out of range throws from
        // ArrayList.get.
        return (data == null || data.size() == 0 ? null : data.get(index));
    }

    public String getOrderedNextId() {
        // Works as in JSONPrivMsgDataModel: the inherited getReqStartNo() value rendered by
        // String.valueOf.
        return String.valueOf(getReqStartNo());
    }

    public Integer getReturnNum() {
        return return_num;
    }

    public Integer getStatus() {
        return status;
    }
}
