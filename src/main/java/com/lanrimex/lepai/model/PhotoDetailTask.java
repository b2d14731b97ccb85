/*
 * Builds the POST request for one photo's detail. The caller's uid and mid and the login token go
 * in the form body. The request type, document type, the model's docId, version, app name and
 * device uuid go in the query string.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.SearchUrl;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.DeviceInfo;

final class PhotoDetailTask extends RequestTask {

    final PhotoDetailModel model;

    public PhotoDetailTask(PhotoDetailModel model, RequestCallback callback, String uid, String mid, String version) {
        // The network type is looked up inline because the superclass constructor must run first
        // and needs it.
        super(callback, ConnectivityMonitor.getInstance(model.context).getNetworkType());
        this.model = model;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("uid", uid));
        postParams.add(new BasicNameValuePair("mid", mid));
        postParams.add(new BasicNameValuePair("token", IdentityManager.getInstance(model.context).getToken()));
        params.add(new BasicNameValuePair("req_type", String.valueOf(2)));
        params.add(new BasicNameValuePair("doc_type", String.valueOf(1)));
        // docId is read from the model at this point, so it must be set before the task is
        // created.
        params.add(new BasicNameValuePair("doc_id", String.valueOf(model.docId)));
        params.add(new BasicNameValuePair("version", version));
        postParams.add(new BasicNameValuePair("token", IdentityManager.getInstance(model.context).getToken()));
        params.add(new BasicNameValuePair("appname", "lepaiandroid"));
        params.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(model.context)));
        // The encoded query string is joined to the shared SearchUrl.searchUrl base with a '?'.
        String url = new StringBuilder(String.valueOf(SearchUrl.searchUrl)).append("?").append(QueryBuilder.build(params))
                .toString();
        request = new HttpPost(url);
        // The form body is attached through PhotoDetailModel's static helper once the request
        // object exists.
        PhotoDetailModel.setFormEntity((HttpPost) request, postParams);
    }
}
