/*
 * A paged list of JSONFollowedGoddess entries, with request, result and total counts.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONLikeListModel extends JSONBase {
	private int req_num;
	private int res_num;
	private int total_num;
	private ArrayList<JSONFollowedGoddess> data;

	public int getItemSize() {
		return (data == null ? 0 : data.size());
	}
	
	/**
	 * Returns null when data is null or empty; otherwise an index outside 0 to size-1 makes
	 * ArrayList.get throw.
	 */
	public JSONFollowedGoddess getListItem(int index) {
		return (data == null || data.size() == 0 ? null : data.get(index));
	}	

	public int getReqNum() {
		return req_num;
	}

	public int getResNum() {
		return res_num;
	}
	
    public int getTotalNum() {
        return total_num;
	}
}
