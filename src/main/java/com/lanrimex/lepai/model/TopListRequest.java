/*
 * POST request for one page of the top list, with every sent parameter in the query string: start
 * id, page size, an optional req_type from the model's tag, app name and device uuid.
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
 * TOP列表请求
 */
final class TopListRequest extends RequestTask {

    final TopListModel owner;

    public TopListRequest(TopListModel owner, RequestCallback callback, String startId, int reqNum) {
        // The network type is sampled when the request is built.
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;

        List<NameValuePair> address = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("uid", "-1"));

        address.add(new BasicNameValuePair("startid", startId));
        address.add(new BasicNameValuePair("req_num", String.valueOf(reqNum)));
        // req_type is left out entirely when no tag has been set.
        if (owner.requestTag != null) {
            address.add(new BasicNameValuePair("req_type", owner.requestTag));
        }
        address.add(new BasicNameValuePair("appname", "lepaiandroid"));
        address.add(new BasicNameValuePair("uuid", DeviceInfo
                .getUuid(owner.context)));

        // The tag and paging values reach the server only through this URL.
        String uri = "http://www.photoapp.example/mv_app/toplist/get2.php?" + QueryBuilder.build(address);
        request = new HttpPost(uri);
    }
}
