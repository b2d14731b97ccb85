/*
 * A like-set reply holding a list of JSONLikeItem, a returned-user count kept as a string, and a
 * status string, each with a getter and a setter.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONLikeSetModel {
    private ArrayList<JSONLikeItem> data;
    private String return_num; //返回用户数
    private String status;

    /**
     * Returns the stored list itself, so any change the caller makes to it shows in this model.
     */
    public ArrayList<JSONLikeItem> getData() {
        return data;
    }

    public String getReturn_num() {
        return return_num;
    }

    public String getStatus() {
        return status;
    }

    public void setData(ArrayList<JSONLikeItem> data) {
		this.data = data;
	}

	public void setReturn_num(String return_num) {
		this.return_num = return_num;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
