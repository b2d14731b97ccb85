/*
 * Builds the POST request that deletes private messages between a sender and a receiver. Both uids
 * go in the query string and the token goes in the form body. An empty or non-empty data value
 * picks either the delete-all endpoint or the one that also sends data.
 */
package com.lanrimex.lepai.model;

import android.text.TextUtils;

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

final class PrivateMsgDeleteTask extends RequestTask {
    final PrivateMsgDeleteAllModel owner;

    public PrivateMsgDeleteTask(PrivateMsgDeleteAllModel owner, RequestCallback callback,
            String sendUid, String receiveUid, String data) {
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        // Only an exact empty string is replaced; a null sendUid is sent as it is.
        if("".equals(sendUid)){
            //如果没传uid，则默认为本人的uid
            sendUid = IdentityManager.getInstance(owner.context).getUid();
        }
        params.add(new BasicNameValuePair("uid", sendUid));
        params.add(new BasicNameValuePair("tuid", receiveUid));
        
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("token", IdentityManager.getInstance(owner.context).getToken()));
        String url = null;
        // Both null and empty data select the delete-all endpoint.
        if(TextUtils.isEmpty(data)){
            url = "https://www.photoshare.example/mv_app/privatemessage/deleteall.php";
        }else{
            url = "https://www.photoshare.example/mv_app/privatemessage/del_pms.php";
            // data must be added before the query string is built below, or it would be left out
            // of the URL.
            params.add(new BasicNameValuePair("data", data));
        }
        
        url = url + "?" + QueryBuilder.build(params);       
        request = new HttpPost(url);
        // The static form helper comes from BaseHttpModel and is reached through the model class.
        PrivateMsgDeleteAllModel.applyFormBody((HttpPost) request, postParams);
    }
}
