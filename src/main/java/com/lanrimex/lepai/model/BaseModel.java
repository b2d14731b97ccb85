/*
 * Base for models whose replies arrive as text. It fixes the request type to 102, which
 * TaskListener routes to handleResponse, and makes stream handling a no-op. It keeps the context
 * and UI handler passed in, and its default callback forwards events to that handler.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

import com.lanrimex.lepai.util.TimeUtil;

public abstract class BaseModel implements HttpModel {

	protected Context context = null;
	protected Handler handler = null;
	/**
	 * Built before the constructor body runs. ModelCallbackImpl reads owner.handler at each call,
	 * so it still sees the handler assigned below.
	 */
	protected ModelListener callback = new ModelCallbackImpl(this);

	public BaseModel(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 为 post 请求添加表单 http header，并设置表单实体
	 */
	public static void setFormEntity(HttpPost postReq, List<NameValuePair> params) {
		postReq.addHeader("Content-Type", "application/x-www-form-urlencoded");
		
		if (params != null) {
			UrlEncodedFormEntity entity;
			try {
				// UTF-8 is always supported by the Java platform, so the catch is not reached in
				// practice. With null params only the header is added.
				entity = new UrlEncodedFormEntity(params, "UTF-8");
				postReq.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
			}
		}
	}

	@Override
	public final void handleStream(InputStream inputStream) {

	}

	@Override
	public final ErrorCallback getCallback() {
		return callback;
	}
	
	@Override
	public final long getTimestamp() {
	    return TimeUtil.currentTimeMillis();
	}

    @Override
    public final int getRequestType() {
        return 102;
    }
}
