// Stand-in for the Tencent open API's openid reply (com.tencent.tauth.bean.OpenId).
package com.tencent.tauth.bean;

public class OpenId {
    private final String openId;

    public OpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
