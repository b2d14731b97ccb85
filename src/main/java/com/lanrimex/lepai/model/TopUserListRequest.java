/*
 * POST request for one page of the star list. Paging values and the login token go in the form
 * body attached by attachFormParams, while only the app name and device uuid ride in the query
 * string.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.DeviceInfo;

/**
 * 明星列表请求
 */
final class TopUserListRequest extends RequestTask {

    final TopUserListModel owner;

    public TopUserListRequest(TopUserListModel owner, RequestCallback callback, String startId, int reqNum) {
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;

        List<NameValuePair> address = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        // startId and reqNum come from TopUserListModel's getNextId and getPageSize.
        body.add(new BasicNameValuePair("startid", startId));
        body.add(new BasicNameValuePair("req_num", String.valueOf(reqNum)));
        // The token is read from IdentityManager when the request is built.
        body.add(new BasicNameValuePair("token", IdentityManager.getInstance(owner.context)
                .getToken()));

        address.add(new BasicNameValuePair("appname", "lepaiandroid"));
        address.add(new BasicNameValuePair("uuid", DeviceInfo
                .getUuid(owner.context)));
        String uri = "http://www.photoapp.example/mv_app/star/get.php?" + QueryBuilder.build(address);

        request = new HttpPost(uri);
        // The cast is needed because request is declared in RequestTask; it holds the HttpPost
        // created above.
        TopUserListModel.attachFormParams((HttpPost) request, body);
    }
}
