/*
 * Async task that asks the server whether voice upload is forced and stores the answer as a
 * preference flag. The request runs on the worker thread in doInBackground, and the JSON is parsed
 * on the UI thread in onPostExecute. Any failure along the way ends with the flag stored as false.
 */
package com.lanrimex.lepai;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class ForceVoiceFetchTask extends AsyncTask<Object, Object, Object> {

	final SplashActivity activity;

	ForceVoiceFetchTask(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestForceVoice();
	}// end of doInBackground

	/**
	 * Returns the response body, or an empty string when the request throws. Both the connect and
	 * read timeouts are 100000 ms, that is 100 seconds.
	 */
	private static String requestForceVoice() {
		String body = "";

		HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		HttpConnectionParams.setConnectionTimeout(httpParams, 100000);
		HttpConnectionParams.setSoTimeout(httpParams, 100000);

		HttpClient httpclient = new DefaultHttpClient(httpParams);
		HttpGet httpget = new HttpGet("http://www.mvshare.example/mv_app/message/get_force_voice.php");
		HttpResponse response;
		try {
			response = httpclient.execute(httpget);
			body = EntityUtils.toString(response.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return body;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String body = (String)result;
		boolean force = false;
		super.onPostExecute(body);
		// A body of {"force":1} stores true. Any other number, a missing key, or an empty or
		// non-JSON body stores false; this includes the empty string returned after a failed
		// request.
		try {
			JSONObject json = new JSONObject(body);
			int flag = json.getInt("force");
			if (1 == flag) {
				force = true;
			}
		} catch (JSONException e) {
			force = false;
		}
		// getInstance is called for its side effect of loading the preferences that the static
		// setter needs.
		AppPrefs.getInstance(activity);
		AppPrefs.setForceVoiceFlag(force);
	}// end of onPostExecute
	

}// end of ForceVoiceFetchTask
