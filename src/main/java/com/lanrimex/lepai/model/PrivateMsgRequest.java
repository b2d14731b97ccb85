/*
 * POST request that sends one private message. Sender, recipient and app version go in the query
 * string; the message text and the stored login token go in the form body, which applyFormBody
 * attaches.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.network.ConnectivityMonitor;

/**
 * 发送私信的HTTP请求
 */
final class PrivateMsgRequest extends RequestTask {

    final PrivateMsgSendModel owner;

    public PrivateMsgRequest(PrivateMsgSendModel owner, RequestCallback callback, String user, String touser,
            String content) {
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        // An empty user string means the logged-in user, so the uid comes from IdentityManager; a
        // null user is not equal to "" and passes through unchanged.
        String userId = "".equals(user) ? IdentityManager.getInstance(owner.context).getUid() : user;
        params.add(new BasicNameValuePair("user", userId));
        params.add(new BasicNameValuePair("touser", touser));
        body.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("version", AppPaths.versionName));
        body.add(new BasicNameValuePair("token", IdentityManager.getInstance(owner.context)
                .getToken()));
        String uri = "http://www.photoapp.example/mv_app/AddPrivateMsg.php?" + QueryBuilder.build(params);
        request = new HttpPost(uri);

        // The cast is needed because request is declared in RequestTask; it holds the HttpPost
        // made just above.
        PrivateMsgSendModel.applyFormBody((HttpPost) request, body);
    }
}
