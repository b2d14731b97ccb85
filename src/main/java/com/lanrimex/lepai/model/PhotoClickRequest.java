/*
 * Builds the POST for a click on a photo, naming click_num as the attribute. The user id, photo id
 * and token go into the form body. The request type, document type, attribute name, document id,
 * version, app name and device id go into the query string.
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

final class PhotoClickRequest extends RequestTask {

	final PhotoClickModel model;

	public PhotoClickRequest(PhotoClickModel clickModel,
			RequestCallback listener, String uid, String mid, String version) {
		super(listener, ConnectivityMonitor.getInstance(clickModel.context)
				.getNetworkType());
		this.model = clickModel;

		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();

		// uid从登陆用户返回
		NameValuePair nameValuePair = new BasicNameValuePair("uid",  uid);
		// uid is the value that createTask read from the stored identity.
		formParams.add(nameValuePair);

		// mid现在不传,为""
		nameValuePair = new BasicNameValuePair("mid",  mid);
		formParams.add(nameValuePair);

		// token从用户的信息返回
		nameValuePair = new BasicNameValuePair("token", IdentityManager.getInstance(clickModel.context).getToken());	
		formParams.add(nameValuePair);

		/**
		 * 下面是url参数
		 **/
		nameValuePair = new BasicNameValuePair("req_type", String
				.valueOf(1));
		// req_type and doc_type are both fixed at 1 for this request.
		urlParams.add(nameValuePair);

		nameValuePair = new BasicNameValuePair("doc_type", String
				.valueOf(1));
		urlParams.add(nameValuePair);

		nameValuePair = new BasicNameValuePair("attri_name", "click_num");
		urlParams.add(nameValuePair);

		// Taken from the model, which leaves it at 0 unless setDocId was called before createTask.
		nameValuePair = new BasicNameValuePair("doc_id", String.valueOf(model.docId));
		urlParams.add(nameValuePair);

		//版本名
		nameValuePair = new BasicNameValuePair("version", version);
		urlParams.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("token", IdentityManager.getInstance(clickModel.context).getToken());
        formParams.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("appname","lepaiandroid");
        urlParams.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("uuid", DeviceInfo.getUuid(clickModel.context));
        urlParams.add(nameValuePair);

		// The query string is built once here, so any value added to urlParams after this line
		// would not reach the URL.
		String url = "https://www.photoshare.example/mv_app/IncAttri.php?"
				+ QueryBuilder.build(urlParams);
		request = new HttpPost(url);
		PhotoClickModel.setFormEntity((HttpPost) request, formParams);

	}

}
