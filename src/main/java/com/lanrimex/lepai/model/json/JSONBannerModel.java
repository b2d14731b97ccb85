package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

/**
 * Wraps a list of JSONBannerContent. The per-index getters return null instead of throwing when
 * data is null or the index is at or past the end.
 */
public class JSONBannerModel {
    private ArrayList<JSONBannerContent> data;
    private Integer return_num;

    public int getCount() {
        // Comes from return_num, not from data.size(), so it can differ from the number of entries
        // the index getters accept; a null return_num gives 0.
        return (return_num == null ? 0 : return_num);
    }

    public String getTitleAtItem(int index) {
        // Only the upper bound is checked: with 3 entries, index 3 gives null, but index -1
        // reaches ArrayList.get and throws.
        if (data != null && index < data.size()) {
            return data.get(index).getTitle();
        }
        return null;
    }

    public String getTypeAtItem(int index) {
        if (data != null && index < data.size()) {
            return data.get(index).getType();
        }
        return null;
    }

    public String getReqTypeAtItem(int index) {
        if (data != null && index < data.size()) {
            return data.get(index).getReqType();
        }
        return null;
    }

    public JSONBannerContent getJSONBannerItem(int index) {
    	if (data != null && index < data.size()) {
    		return data.get(index);
    	}
    	return null;
    }
}
