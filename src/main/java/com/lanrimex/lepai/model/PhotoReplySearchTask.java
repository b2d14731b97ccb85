/*
 * Builds the POST request that searches replies for one document. Paging, ordering, document type,
 * uid, query, version, app name and device uuid travel in the query string, while the form body
 * carries the token and uid.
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

final class PhotoReplySearchTask extends RequestTask {

    final PhotoReplyListModel owner;

    public PhotoReplySearchTask(PhotoReplyListModel owner, RequestCallback callback,
            int startNum, String query, String version, String uid) {
        // Computed inline because the superclass constructor must run before the owner is stored.
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();

        postParams.add(new BasicNameValuePair("token", IdentityManager.getInstance(owner.context).getToken()));

        params.add(new BasicNameValuePair("req_type", String.valueOf(0)));
        // startNum is the offset of the requested page, supplied by the owning model.
        params.add(new BasicNameValuePair("start_num", String.valueOf(startNum)));
        // A literal 10 rather than a value read from the model. It equals
        // PhotoReplyListModel.getPageSize, so the two should be changed together.
        params.add(new BasicNameValuePair("req_num", String.valueOf(10)));
        params.add(new BasicNameValuePair("order", String.valueOf(0)));
        params.add(new BasicNameValuePair("doc_type", String.valueOf(2)));
        params.add(new BasicNameValuePair("split", String.valueOf(0)));
        params.add(new BasicNameValuePair("uid", uid));
        // When PhotoReplyListModel.createTask builds the task, this carries the document id as
        // text.
        params.add(new BasicNameValuePair("query", query));
        params.add(new BasicNameValuePair("version", version));
        
        // uid is sent both in the URL and in the body.
        postParams.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("appname", "lepaiandroid"));
        params.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(owner.context)));

        String url = "https://www.photoshare.example/mv_app/Search.php?" + QueryBuilder.build(params);
        request = new HttpPost(url);
        // The form body is attached through the owner class's static attachFormParams once the
        // request exists.
        PhotoReplyListModel.attachFormParams((HttpPost) request, postParams);
    }
}
