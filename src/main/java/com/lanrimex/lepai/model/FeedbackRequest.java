/*
 * Builds a form POST to the feedback endpoint carrying the app name, the feedback content and
 * contact, and the app version, device id, OS version and device model. All values are read from
 * the model's ClientInfo in the constructor, so a later setFeedbackInfo does not change a request
 * that already exists.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.network.ConnectivityMonitor;

/**
 * 
 * 提交反馈信息请求
 * 
 */
final class FeedbackRequest extends RequestTask {

	final FeedbackModel owner;

	public FeedbackRequest(FeedbackModel feedbackModel, RequestCallback callback) {
		// The network type is taken once, when the task is built.
		super(callback, ConnectivityMonitor.getInstance(feedbackModel.context).getNetworkType());
		owner = feedbackModel;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ClientInfo info = feedbackModel.clientInfo;
		params.add(new BasicNameValuePair("appname", "lepai"));
		params.add(new BasicNameValuePair("content", info.getContent()));
		params.add(new BasicNameValuePair("appversion", info.getAppVersion()));
		params.add(new BasicNameValuePair("uuid", info.getUuid()));
		params.add(new BasicNameValuePair("os", info.getOs()));
		params.add(new BasicNameValuePair("contact", info.getContact()));
		params.add(new BasicNameValuePair("dev", info.getDevice()));
		request = new HttpPost("http://www.photoapp.example/feedback.php");
		// The request must be assigned before the params are attached to it as the form body.
		FeedbackModel.applyFormBody((HttpPost) request, params);
	}

}
