/*
 * The contract that ModelMsgCenter and TaskListener drive. A model creates its task, then receives
 * the reply as text or as a stream according to its request type, and failures go to its callback.
 */
package com.lanrimex.lepai.model;

import java.io.IOException;
import java.io.InputStream;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;

public interface HttpModel {
	RequestTask createTask(RequestCallback listener, long timestamp);

	void handleStream(InputStream inputStream) throws IOException;

	void handleResponse(String result);

	ErrorCallback getCallback();
	
	long getTimestamp();
	
	int getRequestType();
}
