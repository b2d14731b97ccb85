/*
 * Builds the follow POST: user, target, app name, device uuid and type go in the query string,
 * while the token alone goes in the form body. All values are read when the task is built,
 * including the owner's followType.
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

/**
 * 
 * 关注功能请求
 * 
 */
final class FollowRequest extends RequestTask {

	final FollowModel owner;

	public FollowRequest(FollowModel followModel, RequestCallback callback, String uid, String followUid) {
		super(callback, ConnectivityMonitor.getInstance(followModel.context).getNetworkType());
		owner = followModel;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		pairs.add(new BasicNameValuePair("user", uid));
		pairs.add(new BasicNameValuePair("touser", followUid));
		// The token goes into params, not pairs, so it travels in the body rather than the URL.
		params.add(new BasicNameValuePair("token", IdentityManager.getInstance(followModel.context).getToken()));
		pairs.add(new BasicNameValuePair("appname", "lepaiandroid"));
		pairs.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(followModel.context)));

		// Any nonzero type is sent as 1; for example, a followType of 2 becomes "1".
		int followType = (owner.followType == 0) ? 0 : 1;
		pairs.add(new BasicNameValuePair("type", String.valueOf(followType)));
		String url = "http://www.photoapp.example/mv_app/GuanZhu.php?" + QueryBuilder.build(pairs);

		request = new HttpPost(url);
		// The form body holds only the token; the other fields are already in the URL.
		FollowModel.applyFormBody((HttpPost) request, params);
	}

}
