/*
 * Builds the POST request for one page of messages with a given user. The uid, target uid, start
 * id, latest id and page size go in the query string, and the login token goes in the form body.
 * Unlike PrivateMsgSessionTask, it sends no app name or device uuid.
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

/**
 * 私信模块-http任务。
 */
final class PrivateMsgTask extends RequestTask {

    final PrivateMsgListModel owner;

    public PrivateMsgTask(PrivateMsgListModel owner, RequestCallback callback, String uid, String tuid,
            String startid, String latestid, int reqnum) {
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        
        params.add(new BasicNameValuePair("uid", uid));
        // When PrivateMsgListModel builds the task, tuid is its static target uid, which stays
        // null until setTargetUid runs.
        params.add(new BasicNameValuePair("tuid", tuid));
        params.add(new BasicNameValuePair("startid", startid));
        // PrivateMsgListModel always passes -1 here.
        params.add(new BasicNameValuePair("latestid", latestid));
        params.add(new BasicNameValuePair("reqno", String.valueOf(reqnum)));
        
        postParams.add(new BasicNameValuePair("token", IdentityManager.getInstance(owner.context).getToken()));

        String url = "https://www.photoshare.example/mv_app/privatemessage/get_pm.php?" + QueryBuilder.build(params);
        request = new HttpPost(url);
        // The token body is attached through the owner class's static attachFormParams once the
        // request exists.
        PrivateMsgListModel.attachFormParams((HttpPost) request, postParams);
    }
}
