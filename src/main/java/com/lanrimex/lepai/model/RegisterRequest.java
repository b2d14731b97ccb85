/*
 * POST request for login or registration. Account fields from the third-party login (appid, token,
 * user name, sex and an empty bduss) go in the form body, while the login source, the first-login
 * flag, the app name and the device uuid go in the query string.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.DeviceInfo;

/**
 * 登录/注册HTTP请求
 */
final class RegisterRequest extends RequestTask {

    final RegisterModel owner;

    public RegisterRequest(RegisterModel owner, RequestCallback callback, String appId,
            String token, String loginFrom, String userName, String sex) {
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("appid", appId));
        body.add(new BasicNameValuePair("token", token));
        body.add(new BasicNameValuePair("bduss", ""));
        params.add(new BasicNameValuePair("loginfrom", loginFrom));
        body.add(new BasicNameValuePair("user_name", userName));
        body.add(new BasicNameValuePair("sex", sex));
        // owner.isFirstLogin is a constant true in RegisterModel, so this is always 1.
        int firstLogin = owner.isFirstLogin ? 1 : 0;
        params.add(new BasicNameValuePair("is_first_login", String
                .valueOf(firstLogin)));
        params.add(new BasicNameValuePair("appname", "lepaiandroid"));
        params.add(new BasicNameValuePair("uuid", DeviceInfo
                .getUuid(owner.context)));
        // QueryBuilder.build encodes only the query list; the body list is attached separately
        // below, so moving a pair between lists changes where the server sees it.
        String uri = "http://www.photoapp.example/mv_app/Register.php?" + QueryBuilder.build(params);
        request = new HttpPost(uri);
        RegisterModel.applyFormBody((HttpPost) request, body);
    }

}
