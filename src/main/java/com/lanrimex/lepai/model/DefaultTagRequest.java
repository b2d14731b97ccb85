/*
 * Wraps the default-tag GET as a request task, holding its model as owner and the network type
 * read once when the task is built.
 */
package com.lanrimex.lepai.model;

import org.apache.http.client.methods.HttpGet;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.network.ConnectivityMonitor;

final class DefaultTagRequest extends RequestTask {

	final DefaultTagModel owner;

	public DefaultTagRequest(DefaultTagModel defaultTagModel, RequestCallback callback) {
		super(callback, ConnectivityMonitor.getInstance(defaultTagModel.context).getNetworkType());
		owner = defaultTagModel;
		request = new HttpGet("http://www.photoapp.example/mv_app/GetDefaultMsgTag.php");
	}

}
