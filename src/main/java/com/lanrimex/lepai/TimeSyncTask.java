/*
 * Async task that fetches the server clock as plain-text seconds and passes it to TimeUtil in
 * milliseconds. Request or parse failures leave the stored server time untouched, and the task
 * always returns null.
 */
package com.lanrimex.lepai;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.lanrimex.lepai.util.TimeUtil;

final class TimeSyncTask extends AsyncTask<Object,Object,Object> {

	final SplashActivity activity;
	
	TimeSyncTask(SplashActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	protected final Object doInBackground(Object... params) 
	{
		return syncServerTime();
	}// end of doInBackground
	
	static Void syncServerTime() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet("http://app.image.baidu.com/time.php");
		HttpResponse response;
		try {
			response = httpclient.execute(httpget);

			String body = EntityUtils.toString(response.getEntity());
			try {
				// The whole body must be a bare integer; for example, "120" becomes 120000 ms.
				// Surrounding whitespace or any other text throws NumberFormatException, which is
				// ignored.
				long serverTime = Long.valueOf(body);
				// second to milliseconds
				serverTime *= 1000;
				TimeUtil.setServerTime(serverTime);
			} catch (NumberFormatException e) {
				// do nothing
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
