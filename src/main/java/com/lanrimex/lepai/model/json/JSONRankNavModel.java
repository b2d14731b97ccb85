/*
 * A rank navigation reply holding a banner model and a list of JSONTopList entries.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONRankNavModel extends JSONBase {
    private JSONBannerModel banner;
    private ArrayList<JSONTopList> list;

    public JSONBannerModel getJSONBannerModel() {
        return banner;
    }

    public int getTopListCount() {
        return (list == null ? 0 : list.size());
    }

    public JSONTopList getTopListSetAtIndex(int index) {
        // Checks only the upper bound: an index past the end gives null, while a negative index
        // throws.
        return (list != null && index < list.size() ? list.get(index) : null);
    }

    public boolean isDataValid() {
        // True only when the banner is non-null and the list is non-empty.
        return !(banner == null || list == null || list.size() <= 0);
    }
}
