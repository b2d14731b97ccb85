/*
 * Describes one banner entry: a title, a type and a request type, a list of mini photos and a list
 * of pictures. The size getters and the sign getters each read the first element of their list.
 */
package com.lanrimex.lepai.model.json;

import java.util.ArrayList;

public class JSONBannerContent {
    private ArrayList<JSONBannerMiniPhoto> data;
    private String name;
    private String reqtype;
    private Integer return_num;
    private String type;
    private ArrayList<JSONPicItem> pic;

    /**
     * Needs pic to be non-null and non-empty, with a non-null first height. The Integer is unboxed
     * to int, so a null height throws NullPointerException; getWidth follows the same rule.
     */
    public int getHeight() {
        return pic.get(0).getHeight();
    }

    public String getMiniContSign() {
        // Unlike the pic getters, a missing or empty data list gives null here instead of
        // throwing.
        if (data == null || data.size() <= 0) {
            return null;
        } else {
            return data.get(0).getImgContSign();
        }
    }

    public String getPicContSign() {
        return pic.get(0).getContSign();
    }

    public String getReqType() {
        return reqtype;
    }

    public String getTitle() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return pic.get(0).getWidth();
    }
}
