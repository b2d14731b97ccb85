/*
 * Extends CollectionModel with a return count and a status.
 */
package com.lanrimex.lepai.model.json;

import com.lanrimex.lepai.model.CollectionModel;

public class JSONPrivMsgDataModel extends CollectionModel {
    private static final String TAG = JSONPrivMsgDataModel.class.getSimpleName();

    private Integer return_num;
    private Integer status;

    public String getOrderedNextId() {
        // Converts the inherited getReqStartNo() value to a string with String.valueOf.
        return String.valueOf(getReqStartNo());
    }

    public Integer getReturnNum() {
        return return_num;
    }

    public Integer getStatus() {
        return status;
    }
}
