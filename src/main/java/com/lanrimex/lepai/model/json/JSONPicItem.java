/*
 * A picture descriptor made of a content sign and a size.
 */
package com.lanrimex.lepai.model.json;

public class JSONPicItem {
    private String contsign;
    private Integer height;
    private Integer width;

    /**
     * Takes width before height. The int arguments are boxed into the Integer fields, so objects
     * built through this constructor never have null sizes.
     */
    public JSONPicItem(String contsign, int width, int height) {
        this.contsign = contsign;
        this.width = width;
        this.height = height;
    }

    public Integer getHeight() {
        return height;
    }

    public String getContSign() {
        return contsign;
    }

    public Integer getWidth() {
        return width;
    }
}
