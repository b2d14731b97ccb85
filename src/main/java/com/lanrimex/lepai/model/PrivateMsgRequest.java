package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.AppConfig;
import com.lanrimex.lepai.UserSession;
import com.lanrimex.lepai.http.HttpTask;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.TaskCallback;
import com.lanrimex.lepai.http.network.NetworkManager;

/**
 * 发送私信的HTTP请求
 */
final class PrivateMsgRequest extends HttpTask {

    final PrivateMsgDeleteModel owner;

    public PrivateMsgRequest(PrivateMsgDeleteModel owner, TaskCallback callback, String user, String touser,
            String content) {
        super(callback, NetworkManager.getInstance(owner.context).getNetworkType());
        this.owner = owner;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        String userId = "".equals(user) ? UserSession.getInstance(owner.context).getUid() : user;
        params.add(new BasicNameValuePair("user", userId));
        params.add(new BasicNameValuePair("touser", touser));
        body.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("version", AppConfig.versionName));
        body.add(new BasicNameValuePair("token", UserSession.getInstance(owner.context)
                .getToken()));
        String uri = "http://www.photoapp.example/mv_app/AddPrivateMsg.php?" + QueryBuilder.build(params);
        request = new HttpPost(uri);

        PrivateMsgDeleteModel.setFormEntity((HttpPost) request, body);
    }
}
