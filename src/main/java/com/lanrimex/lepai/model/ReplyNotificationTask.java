/*
 * Builds the POST request for a page of reply notifications. Unlike the other tasks here, the uid,
 * paging values and token all travel in the form body. The query string holds only the request
 * type, app name and device uuid.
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

final class ReplyNotificationTask extends RequestTask {

    final ReplyListModel owner;

    public ReplyNotificationTask(ReplyListModel owner, RequestCallback callback, String uid, int startNum) {
        // Computed inline because the superclass constructor must run before the owner is stored.
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        
        data.add(new BasicNameValuePair("uid", uid));
        data.add(new BasicNameValuePair("start_num", String.valueOf(startNum)));
        // The page size is a fixed 20; only startNum changes between pages.
        data.add(new BasicNameValuePair("req_num", String.valueOf(20)));
        data.add(new BasicNameValuePair("token", IdentityManager.getInstance(owner.context).getToken()));
        
        // The request type here is the text reply, not a number.
        params.add(new BasicNameValuePair("req_type", "reply"));
        params.add(new BasicNameValuePair("appname", "lepaiandroid"));
        params.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(owner.context)));
        String url = "https://www.photoshare.example/mv_app/notification/get.php?" + QueryBuilder.build(params);

        request = new HttpPost(url);
        // The form data is attached through the owner class's static attachFormParams once the
        // request exists.
        ReplyListModel.attachFormParams((HttpPost) request, data);
    }
}
