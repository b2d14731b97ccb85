/*
 * A mini photo inside a banner; of its many fields only the image sign is exposed.
 */
package com.lanrimex.lepai.model.json;

public class JSONBannerMiniPhoto {
    private String head;
    private String image_contsign;
    private Integer kiss_count;
    private String nick_name;
    private Integer photo_count;
    private String ranking;
    private String role;
    private String sex;
    private String signature;
    private String title;
    private String uid;

    public String getImgContSign() {
        // A non-null head wins even when image_contsign is also set; image_contsign is used only
        // when head is null.
        return (head != null ? head : image_contsign);
    }
}
