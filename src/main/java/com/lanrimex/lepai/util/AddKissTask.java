/*
 * Sends one queued photo like to the server and, once the reply shows it is recorded, removes that
 * photo ID from the locally stored queue. run() posts the user ID, token and photo ID as a UTF-8
 * form together with the app name and device UUID, parses the JSON reply into JSONBase with Gson,
 * and on status 0 or -30 calls FavoritePhotos.removeFavoriteId. FavoritePhotos.syncFavorites
 * creates one task per queued ID on a single-thread executor, so the tasks from one sync run one
 * after another.
 */
package com.lanrimex.lepai.util;

import com.google.gson.JsonSyntaxException;
import com.lanrimex.lepai.BeautyApplication;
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

final class AddKissTask implements Runnable{
	private String userId;
	private String photoId;
	private String token;
	
	public AddKissTask(String userId,String photoId, String token){
		this.userId = userId;
		this.photoId = photoId;
		this.token=token;
	}

	@Override
	public final void run() {
		HttpPost request = new HttpPost("http://www.photo-server.example/mv_app/add_kiss.php");
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("mid",photoId));
		
		params.add(new BasicNameValuePair("appname", "YOUR_APP_NAME"));
		params.add(new BasicNameValuePair("uuid",DeviceInfo.getUuid(BeautyApplication.getApp())));
		HttpClient client = new DefaultHttpClient();
		// Network, protocol and JSON syntax failures are all ignored, so a failed send leaves the
		// ID in the queue to be tried again on the next sync.
		try {
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			
			String result = EntityUtils.toString(entity);
			JSONBase json = new com.google.gson.Gson().fromJson(result, JSONBase.class);
			// -30: already liked on the server, so the pending entry can go too
			if(json.getStatus()==-30 || json.getStatus()==0){
				FavoritePhotos.removeFavoriteId(BeautyApplication.getApp(), photoId);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {		
		} catch (JsonSyntaxException e) {
		}
	}
}
