package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.UserSession;
import com.lanrimex.lepai.http.HttpTask;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.TaskCallback;
import com.lanrimex.lepai.http.network.NetworkManager;
import com.lanrimex.lepai.util.DeviceUtils;

/**
 * 明星列表请求
 */
final class TopUserListRequest extends HttpTask {

    final TopUserListModel owner;

    public TopUserListRequest(TopUserListModel owner, TaskCallback callback, String startId, int reqNum) {
        super(callback, NetworkManager.getInstance(owner.context).getNetworkType());
        this.owner = owner;

        List<NameValuePair> address = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        body.add(new BasicNameValuePair("startid", startId));
        body.add(new BasicNameValuePair("req_num", String.valueOf(reqNum)));
        body.add(new BasicNameValuePair("token", UserSession.getInstance(owner.context)
                .getToken()));

        address.add(new BasicNameValuePair("appname", "lepaiandroid"));
        address.add(new BasicNameValuePair("uuid", DeviceUtils
                .getUuid(owner.context)));
        String uri = "http://www.photoapp.example/mv_app/star/get.php?" + QueryBuilder.build(address);

        request = new HttpPost(uri);
        TopUserListModel.setFormEntity((HttpPost) request, body);
    }
}
