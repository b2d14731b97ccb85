/*
 * Builds the POST that deletes one reply. The user id, photo id, reply id and token all go into
 * the form body. Only the app name and device id go into the query string.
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

final class ReplyDeleteRequest extends RequestTask{

	final ReplyDeleteModel model;

	public ReplyDeleteRequest(ReplyDeleteModel deleteModel,
			RequestCallback listener, String mid, String replyId) {
		super(listener, ConnectivityMonitor.getInstance(deleteModel.context)
				.getNetworkType());

		this.model = deleteModel;

		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		// 乐拍id
		String localId = IdentityManager.getInstance(deleteModel.context).getUid();

		// The deleting user is taken from the stored identity, not from a value held by the model.
		NameValuePair nameValuePair = new BasicNameValuePair("uid",
				localId);
		formParams.add(nameValuePair);

		// 作品id
		nameValuePair = new BasicNameValuePair("mid", mid);
		formParams.add(nameValuePair);

		// 删除的评论id
		nameValuePair = new BasicNameValuePair("rid",
				replyId);
		formParams.add(nameValuePair);
		
		nameValuePair = new BasicNameValuePair("token", IdentityManager.getInstance(deleteModel.context).getToken());
		formParams.add(nameValuePair);
		nameValuePair = new BasicNameValuePair("appname","lepaiandroid");
		urlParams.add(nameValuePair);
		nameValuePair = new BasicNameValuePair("uuid", DeviceInfo.getUuid(deleteModel.context));
		urlParams.add(nameValuePair);

		// The query string is fixed here; the form values are attached afterwards as the request
		// body.
		String url = "https://www.photoshare.example/mv_app/reply/delete.php?"
				+ QueryBuilder.build(urlParams);
		request = new HttpPost(url);

		ReplyDeleteModel.applyFormBody((HttpPost) request, formParams);
	}

}
