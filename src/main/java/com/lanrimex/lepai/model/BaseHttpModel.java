/*
 * Base for request models that get a single status-coded JSON reply rather than a list. Each
 * response is parsed into JSONBase and routed to the shared BaseHttpCallback, so success and each
 * error status reach the model's Handler as messages. Subclasses supply createTask, and their
 * tasks build POST bodies through the static applyFormBody.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.error.BaseException;
import com.lanrimex.lepai.error.BlackListException;
import com.lanrimex.lepai.error.EmptyMessageException;
import com.lanrimex.lepai.error.LoginRequiredException;
import com.lanrimex.lepai.error.MessageClosedException;
import com.lanrimex.lepai.error.RequestDeniedException;
import com.lanrimex.lepai.model.json.JSONBase;
import com.lanrimex.lepai.util.JsonParser;
import com.lanrimex.lepai.util.TimeUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * @see HttpModel
 */
public abstract class BaseHttpModel implements HttpModel {

    protected Context context = null;
    protected Handler handler = null;
    /**
     * Built with this model as owner, so it reads the handler field each time an event fires, not
     * once at construction.
     */
    protected ModelListener callback = new BaseHttpCallback(this);

    public BaseHttpModel(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * The content-type header is always set, but the body is added only for a non-null, non-empty
     * list, so an empty list sends a POST with no entity. If UTF-8 encoding fails, the request
     * also goes out without a body.
     */
    public static void applyFormBody(HttpPost request, List<NameValuePair> postData) {
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        if (postData != null && !postData.isEmpty()) {
            try {
                request.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // ignore this exception
            }
        }
    }
    

    @Override
    public final void handleStream(InputStream content) {
        // The stream is not read; only onStart is signalled.
        callback.onStart();
    }

    @Override
    public void handleResponse(String message) {
        // A null parse result means the body was not usable JSON, and it ends in
        // EmptyMessageException below.
        JSONBase base = JsonParser.fromJson(message, JSONBase.class);
        if (base != null) {
            Integer status = base.getStatus();
            String desc = base.getDesc();
            // Status 0 reports this model itself as the result. Statuses -22 and -5 both give
            // LoginRequiredException and differ only in message text.
            if (status == 0) {
                callback.onResult(this);
            } else if (status == -22){
                callback.onError(new LoginRequiredException(context.getResources().getString(R.string.pd_login_request)));
            } else if (status == -5) {
                callback.onError(new LoginRequiredException(context.getResources().getString(R.string.invalid_token)));
            } else if (status == -28) {
                // Only -28 falls back to a resource string when desc is null. For example, status
                // -28 with a null desc yields RequestDeniedException carrying the action_forbidden
                // text.
                if (desc == null) {
                    desc = context.getResources().getString(R.string.action_forbidden);
                }
                callback.onError(new RequestDeniedException(desc));
            } else if (status == -40) {
                callback.onError(new BaseException(context.getResources().getString(R.string.reply_be_deleted)));
            } else if (status == -30) {
                callback.onError(new BaseException(context.getResources().getString(R.string.pd_invalid_photo)));
            } else if (status == -77) {
                callback.onError(new BlackListException(context.getResources().getString(R.string.black_list_tips)));
            } else if (status == -76) {
                callback.onError(new MessageClosedException(context.getResources().getString(R.string.privmsg_closed_tips)));
            }  else if (desc != null && !"".equals(desc)) {
                callback.onError(new BaseException(desc));
            } else {
                callback.onError(new BaseException(context.getResources().getString(R.string.unknown_error)));
            }
        } else {
            callback.onError(new EmptyMessageException());
        }
    }

    @Override
    public final ErrorCallback getCallback() {
        return callback;
    }

    @Override
    public final long getTimestamp() {
        // Read on every call, so each call may return a later time.
        return TimeUtil.currentTimeMillis();
    }

    @Override
    public final int getRequestType() {
        return 201;
    }
}
