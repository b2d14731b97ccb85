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

final class MidInfoTask extends RequestTask {
    final MidInfoModel owner;

    public MidInfoTask(MidInfoModel midInfoObj, RequestCallback callback, String mid, String uid, String token) {
        super(callback, ConnectivityMonitor.getInstance(midInfoObj.context).getNetworkType());

        this.owner = midInfoObj;
        List<NameValuePair> getList = new ArrayList<NameValuePair>();
        List<NameValuePair> postList = new ArrayList<NameValuePair>();

        getList.add(new BasicNameValuePair("mid", mid));
        getList.add(new BasicNameValuePair("uid", uid));

        postList.add(new BasicNameValuePair("token", token));

        getList.add(new BasicNameValuePair("appname", "lepaiandroid"));
        getList.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(midInfoObj.context)));

        StringBuilder builder = new StringBuilder(String.valueOf(DeleteMessageUrl.deleteUrl)).append("?");
        builder.append(QueryBuilder.build(getList));

        this.request = new HttpPost(builder.toString());
        MidInfoModel.applyFormBody((HttpPost) request, postList);
    }  
}
