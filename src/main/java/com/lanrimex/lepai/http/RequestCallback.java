/*
 * Callbacks a WorkerThread invokes for each finished RequestTask: onSuccess on HTTP 200, onError
 * for any other outcome.
 */
package com.lanrimex.lepai.http;

import org.apache.http.HttpResponse;

public abstract interface RequestCallback
{
    public abstract void onError(RequestTask task, RequestErrorType errorCode, Exception e);

    /**
     * 非UI线程
     */
    public abstract void onSuccess(RequestTask task, HttpResponse httpResponse);
}
