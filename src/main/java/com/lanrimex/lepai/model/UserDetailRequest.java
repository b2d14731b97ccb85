/*
 * POST request that looks up one user's details with a fixed req_type of 4. The requesting user,
 * the looked-up tuid, the version, app name and device uuid go in the query string; the login
 * token goes in the form body attached by setFormEntity.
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
 * 用户详细信息请求
 */

final class UserDetailRequest extends RequestTask {

    final UserDetailModel owner;

    public UserDetailRequest(UserDetailModel owner, RequestCallback callback, String user, String tuid,
            String version) {
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        // user is the model's currentUid and tuid its userId, so the two can differ after
        // setCurrentUid.
        params.add(new BasicNameValuePair("user", user));
        params.add(new BasicNameValuePair("tuid", tuid));
        params.add(new BasicNameValuePair("req_type",
                String.valueOf(4)));
        params.add(new BasicNameValuePair("version", version));
        body.add(new BasicNameValuePair("token", IdentityManager.getInstance(owner.context)
                .getToken()));
        params.add(new BasicNameValuePair("appname", "lepaiandroid"));
        params.add(new BasicNameValuePair("uuid", DeviceInfo
                .getUuid(owner.context)));
        String uri = "http://www.photoapp.example/mv_app/Search.php?" + QueryBuilder.build(params);
        request = new HttpPost(uri);
        // The cast is needed because request is declared in RequestTask.
        UserDetailModel.setFormEntity((HttpPost) request, body);
    }
}
