package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.UserSession;
import com.lanrimex.lepai.http.HttpTask;
import com.lanrimex.lepai.http.TaskCallback;
import com.lanrimex.lepai.http.network.NetworkManager;

/**
 * 举报请求
 */
final class ReportRequest extends HttpTask {

    final ReportModel owner;

    public ReportRequest(ReportModel owner, TaskCallback callback, String uid,
            String type, String tid) {
        super(callback, NetworkManager.getInstance(owner.context).getNetworkType());
        this.owner = owner;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("token", UserSession.getInstance(
                owner.context).getToken()));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("tid", tid));
        request = new HttpPost("http://www.photoapp.example/mv_app/misc/report.php");
        ReportModel.setFormEntity((HttpPost) request, params);
    }

}
