/*
 * Builds the delete request. mid, uid and the device fields go into the query string appended to
 * the URL from DeleteMessageUrl, and the token goes into the POST form body. The network type is
 * captured when the task is created.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.DeleteMessageUrl;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.DeviceInfo;

final class PhotoDeleteTask extends RequestTask {
    final PhotoDeleteModel owner;

    public PhotoDeleteTask(PhotoDeleteModel deleteModel, RequestCallback callback, String mid, String uid, String token) {
        super(callback, ConnectivityMonitor.getInstance(deleteModel.context).getNetworkType());

        this.owner = deleteModel;
        List<NameValuePair> getList = new ArrayList<NameValuePair>();
        List<NameValuePair> postList = new ArrayList<NameValuePair>();

        getList.add(new BasicNameValuePair("mid", mid));
        getList.add(new BasicNameValuePair("uid", uid));

        // The token goes only into the body, never into the URL.
        postList.add(new BasicNameValuePair("token", token));

        getList.add(new BasicNameValuePair("appname", "lepaiandroid"));
        getList.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(deleteModel.context)));

        StringBuilder builder = new StringBuilder(String.valueOf(DeleteMessageUrl.deleteUrl)).append("?");
        builder.append(QueryBuilder.build(getList));

        this.request = new HttpPost(builder.toString());
        // The body is attached after the HttpPost exists. Parameter order in the URL follows
        // getList.
        PhotoDeleteModel.applyFormBody((HttpPost) request, postList);
    }  
}
