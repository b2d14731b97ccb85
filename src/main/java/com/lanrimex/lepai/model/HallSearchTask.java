/*
 * Builds the hall search request. Most parameters go into the URL query string, while the token
 * and uid are placed in the POST form body. The owning model supplies the context for the network
 * type, identity and device uuid. The finished HttpPost is stored in the inherited request field.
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

final class HallSearchTask extends RequestTask {
    final HallListModel owner;
    
    public HallSearchTask(HallListModel hallListObj, RequestCallback callback, int startNum, 
            int reqNum, int order, String query, String version, String uid) {
        
        // The network type is captured once, when the task is built.
        super(callback, ConnectivityMonitor.getInstance(hallListObj.context).getNetworkType());
        this.owner = hallListObj;
        
        List<NameValuePair> getList = new ArrayList<NameValuePair>();
        List<NameValuePair> postList = new ArrayList<NameValuePair>();

        // req_type, doc_type and split are fixed for this search. Only start_num, req_num, order,
        // uid, query and version vary between calls.
        int reqType = 0;
        int docType = 1;
        int split = 0;
        
        // The token goes only into the form body, never into the URL.
        postList.add(new BasicNameValuePair("token", IdentityManager.getInstance(hallListObj.context).getToken()));
        
        getList.add(new BasicNameValuePair("req_type", String.valueOf(reqType)));
        getList.add(new BasicNameValuePair("start_num", String.valueOf(startNum)));
        getList.add(new BasicNameValuePair("req_num", String.valueOf(reqNum)));
        getList.add(new BasicNameValuePair("order", String.valueOf(order)));
        getList.add(new BasicNameValuePair("doc_type", String.valueOf(docType)));
        getList.add(new BasicNameValuePair("split", String.valueOf(split)));
        getList.add(new BasicNameValuePair("uid", uid));
        getList.add(new BasicNameValuePair("query", query));
        getList.add(new BasicNameValuePair("version", version));
        
        // uid is sent twice, once in the query string and once in the body.
        postList.add(new BasicNameValuePair("uid", uid));
        
        getList.add(new BasicNameValuePair("appname", "lepaiandroid"));
        getList.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(hallListObj.context)));
        
        StringBuilder builder = new StringBuilder("https://www.photoshare.example/mv_app/Search.php");
        // Parameters appear in the URL in the order they were added to getList.
        builder.append('?').append(QueryBuilder.build(getList));
        
        this.request = new HttpPost(builder.toString());
        // The body list is attached only after the HttpPost exists, since it needs the request to
        // fill.
        HallListModel.attachFormParams((HttpPost) this.request, postList);
    }  
}
