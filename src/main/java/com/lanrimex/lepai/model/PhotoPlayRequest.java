/*
 * POST request for one photo by id, built entirely in the constructor. The id goes in the query
 * string as pid, the form body is an empty UTF-8 form, and the network type from
 * ConnectivityMonitor is passed up to RequestTask.
 */
package com.lanrimex.lepai.model;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.network.ConnectivityMonitor;

/**
 * 下载照片的HttpPost请求
 */

final class PhotoPlayRequest extends RequestTask {

    final PhotoDownloader owner;

    public PhotoPlayRequest(PhotoDownloader owner, RequestCallback callback, long photoId) {
        super(callback, ConnectivityMonitor.getInstance(owner.context).getNetworkType());
        this.owner = owner;
        List<NameValuePair> address = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        address.add(new BasicNameValuePair("pid", String.valueOf(photoId)));
        String uri = "http://www.photoapp.example/mv_app/PlayMv.php?" + QueryBuilder.build(address);
        HttpPost httpPost = new HttpPost(uri);
        // The HttpPost is stored in request before the header and entity are added, so both
        // changes land on the object held there.
        request = httpPost;
        httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
        UrlEncodedFormEntity formEntity = null;
        try {
            // UTF-8 is a standard charset, so the encoding exception is not expected here; the
            // entity is empty because body holds no pairs.
            formEntity = new UrlEncodedFormEntity(body, "UTF-8");
            httpPost.setEntity(formEntity);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
