/*
 * Sends one like for a photo to the server and reports the outcome to a Handler as an empty
 * message. The fixed request fields go into the URL query string through QueryBuilder.build: app
 * name, device UUID, request and document types of 1, the doc ID and the attribute name like_num.
 * The session's user ID and token, plus the photo ID, go in a UTF-8 form body.
 * LikeUpdater.enqueueLike runs each task on its own single-thread executor, and the Handler
 * delivers the result to its own thread.
 */
package com.lanrimex.lepai.util;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonSyntaxException;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.model.json.JSONBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

final class IncAttriTask implements Runnable {
	private final String photoId;
	private final Context context;
	private final Handler handler;
	private final long   docId;
	private final IdentityManager session;

	IncAttriTask(Context context, long docId, IdentityManager session, String photoId, Handler handler) {
		this.context = context;
		this.docId = docId;
		this.session = session;
		this.photoId = photoId;
		this.handler = handler;
	}

	@Override
	public final void run() {
		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(new BasicNameValuePair("appname", "YOUR_APP_NAME"));
		qparams.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(context)));
		qparams.add(new BasicNameValuePair("req_type", String.valueOf(1)));
		qparams.add(new BasicNameValuePair("doc_type", String.valueOf(1)));
		qparams.add(new BasicNameValuePair("doc_id", String.valueOf(docId)));
		qparams.add(new BasicNameValuePair("attri_name", "like_num"));

		HttpPost request = new HttpPost(
				"http://www.photo-server-alt.example/mv_app/IncAttri.php?"
						+ QueryBuilder.build(qparams));
		request.addHeader("Content-Type",
				"application/x-www-form-urlencoded");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", session.getUid()));
		params.add(new BasicNameValuePair("token", session.getToken()));
		params.add(new BasicNameValuePair("mid", photoId));

		HttpClient client = new DefaultHttpClient();
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();

			String result = EntityUtils.toString(entity);

			JSONBase json = new com.google.gson.Gson().fromJson(result, JSONBase.class);

			// The status maps to the message's what value: 0 to 0, -50 to 1, -5 to 3, -28 to 4,
			// and any other status to 2.
			switch (json.getStatus()) {
			case 0:
				handler.sendEmptyMessage(0);
				break;
			case -50:
				handler.sendEmptyMessage(1);
				break;
			case -5:
				handler.sendEmptyMessage(3);
				break;
			case -28:
				handler.sendEmptyMessage(4);
				break;
			default:
				handler.sendEmptyMessage(2);
			}

		} catch (ClientProtocolException e) {
			// Network, protocol and JSON syntax failures also send 2, the same code as an unknown
			// status, so each caught failure still answers the handler.
			handler.sendEmptyMessage(2);
		} catch (IOException e) {
			handler.sendEmptyMessage(2);
		} catch (JsonSyntaxException e) {
			handler.sendEmptyMessage(2);
		}
	}
}
