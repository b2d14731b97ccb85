/*
 * POST request that files a report on a target. Uid, login token, report type and target id are
 * all sent as form fields.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.network.ConnectivityMonitor;

/**
 * 举报请求
 */
final class ReportRequest extends RequestTask {

    final ReportModel owner;

    public ReportRequest(ReportModel owner, RequestCallback callback, String uid,
            String type, String tid) {
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        // The token is read from IdentityManager at construction rather than passed in by
        // ReportModel.
        params.add(new BasicNameValuePair("token", IdentityManager.getInstance(
                owner.context).getToken()));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("tid", tid));
        // No query string is used here; every parameter travels in the form body that
        // applyFormBody attaches.
        request = new HttpPost("http://www.photoapp.example/mv_app/misc/report.php");
        ReportModel.applyFormBody((HttpPost) request, params);
    }

}
