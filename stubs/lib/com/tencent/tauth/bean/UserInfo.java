// Stand-in for the Tencent open API's user-info reply (com.tencent.tauth.bean.UserInfo): the
// nickname of the user asked for.
package com.tencent.tauth.bean;

public class UserInfo {
    private final String nickName;

    public UserInfo(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
