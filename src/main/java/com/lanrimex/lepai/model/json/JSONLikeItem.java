/*
 * A user entry in a like set, holding an avatar path, follower, followed and photo counts, and
 * profile strings. getImageUrl turns the head value into a request URL through ImageUrlCache,
 * sized from the context passed in.
 */
package com.lanrimex.lepai.model.json;

import android.content.Context;

import com.lanrimex.lepai.model.ImageUrlCache;
import com.lanrimex.lepai.util.AppUtil;

public class JSONLikeItem {
    private String head; // 图片uri
    private Integer follower_count; // 粉丝数
    private Integer goddes_count; // 关注数
    private String nick_name;
    private Integer photo_count; // 照片数
    private String sex;
    private String signature;
    private String title;
    private String uid;

    /**
     * The width is 60.0F passed through AppUtil.dpToPx, so the result depends on the context
     * given.
     */
    private int getImageRequestWidth(Context context) {
    	return AppUtil.dpToPx(context, 60.0F);
    }

    public String getAvatar() {
        return head;
    }
    
    /**
     * The counts are Integer and returned as they are, so a missing count comes back as null, not
     * 0.
     */
    public Integer getFollower_count() {
        return follower_count;
    }

    public Integer getGoddes_count() {
        return goddes_count;
    }
    
    public String getImageUrl(Context context) {
        // Passes the raw head value, the computed width and the fixed key string to the shared
        // ImageUrlCache instance.
        return ImageUrlCache.getInstance().getUrl(head, getImageRequestWidth(context), "selftimerandroid_head");
    }

    public String getNickName() {
        return nick_name;
    }

    public Integer getPhoto_count() {
        return photo_count;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getUid() {
        return uid;
    }
}
