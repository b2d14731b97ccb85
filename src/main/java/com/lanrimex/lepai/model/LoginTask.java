/*
 * Builds the login request for LoginModel. The app id, login source, user name, sex, first-login
 * flag and device fields go into the URL query. The token and an empty bduss field travel in the
 * POST form body. The network type is captured when the task is built, and the finished HttpPost
 * is left in the inherited request field.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.DeviceInfo;

final class LoginTask extends RequestTask {

    final LoginModel owner;

    public LoginTask(LoginModel loginObj, RequestCallback callback, String appId, String token, String loginFrom, String userName, String sex) {
        super(callback, ConnectivityMonitor.getInstance(loginObj.context).getNetworkType());
        this.owner = loginObj;

        List<NameValuePair> getList = new ArrayList<NameValuePair>();
        List<NameValuePair> postList = new ArrayList<NameValuePair>();

        getList.add(new BasicNameValuePair("appid", appId));
        postList.add(new BasicNameValuePair("token", token));
        // bduss is always sent, with an empty value.
        postList.add(new BasicNameValuePair("bduss", ""));
        getList.add(new BasicNameValuePair("loginfrom", loginFrom));

        StringBuilder sb = new StringBuilder();
        sb.append("Register ").append(userName).append(" to Server");
        getList.add(new BasicNameValuePair("user_name", userName));
        getList.add(new BasicNameValuePair("sex", sex));
        // firstLogin is a constant false, so this value is always 0.
        getList.add(new BasicNameValuePair("is_first_login", String.valueOf(loginObj.firstLogin ? 1 : 0)));

        getList.add(new BasicNameValuePair("appname", "lepaiandroid"));
        getList.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(loginObj.context)));

        StringBuilder builder = new StringBuilder("https://www.photoshare.example/mv_app/Login.php");
        // Query parameters keep the order in which they were added to getList.
        builder.append('?').append(QueryBuilder.build(getList));
        this.request = new HttpPost(builder.toString());

        // The body list is attached to the request built just above, so that request must exist
        // first.
        LoginModel.applyFormBody((HttpPost) this.request, postList);
    }  
}
