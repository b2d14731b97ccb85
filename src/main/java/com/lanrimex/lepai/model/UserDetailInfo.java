/*
 * Wraps one parsed user detail record, giving null-guarded access to its fields and keeping a
 * follow flag that starts from the record and can be changed later with setFollowFlag.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.model.json.JSONUserDetail;

/**
 * 用户详细信息
 * <p>此类主要用来服务于UserDetailModel，作为其附属功能</p>
 */
public final class UserDetailInfo {

    private JSONUserDetail detail;
    private int imageSize;

    /**
     * 1 means followed; isFollowed tests for exactly 1, so any other value reads as not followed.
     */
    private int followFlag;

    public UserDetailInfo(JSONUserDetail data, int imageSize) {
        detail = data;
        this.imageSize = imageSize;
        // A missing record or a missing followed value both start as not followed; only a value
        // equal to 1 sets the flag.
        if (detail != null && detail.getFollowed() != null) {//关注状态
            if (1 == detail.getFollowed()) {
                followFlag = 1;
            } else {
                followFlag = 0;
            }
        } else {
            followFlag = 0;
        }
    }

    public final String getUid() {
        return detail == null ? null : detail.getUid();
    }

    /**
     * Overrides the parsed state without touching the record, so getters for other fields are
     * unaffected.
     */
    public final void setFollowFlag(int flag) {
        followFlag = flag;
    }

    public final String getNickName() {//获取用户昵称
        return detail == null ? null : detail.getNickName();
    }

    public final String getAbs() {
        return detail == null ? null : detail.getAbs();
    }

    public final String getBirth() {//用户生日
        return detail == null ? null : detail.getBirth();
    }

    public final String getGender() {//用户性别
        return detail == null ? null : detail.getGender();
    }

    public final String getQQ() {//用户qq号码
        return detail == null ? null : detail.getQQ();
    }

    public final String getWeibo() {//用户微博
        return detail == null ? null : detail.getWeibo();
    }

    public final Integer getRanking() {
        return detail == null ? null : detail.getRanking();
    }

    public final boolean isFollowed() {
        return followFlag == 1;
    }

    public final String getAvatar() {
        return detail.getAvatar();
    }

}
