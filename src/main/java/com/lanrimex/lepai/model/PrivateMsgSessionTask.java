/*
 * Builds the POST request for one page of conversations. The uid, start id, page size, app name
 * and device uuid go in the query string, and the login token goes in the form body.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.DeviceInfo;

/**
 * 私信模块-http任务。
 */
final class PrivateMsgSessionTask extends RequestTask {

    final PrivateMsgSessionListModel owner;

    public PrivateMsgSessionTask(PrivateMsgSessionListModel owner, RequestCallback callback, String uid, String startid,
            int reqnum) {
        // Computed inline because the superclass constructor must run before the owner is stored.
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("uid", uid));
        // startid comes from the owning model's getNextId, so its form depends on that model's
        // paging state.
        params.add(new BasicNameValuePair("startid", startid));
        // reqnum is the owner's page size, either 20 or 10.
        params.add(new BasicNameValuePair("reqno", String.valueOf(reqnum)));
        params.add(new BasicNameValuePair("appname", "lepaiandroid"));
        params.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(owner.context)));

        postParams.add(new BasicNameValuePair("token", IdentityManager.getInstance(owner.context).getToken()));

        String url = "https://www.photoshare.example/mv_app/privatemessage/get_talker.php?" + QueryBuilder.build(params);
        request = new HttpPost(url);
        // The token body is attached through the owner class's static attachFormParams once the
        // request exists.
        PrivateMsgSessionListModel.attachFormParams((HttpPost) request, postParams);
    }
}
