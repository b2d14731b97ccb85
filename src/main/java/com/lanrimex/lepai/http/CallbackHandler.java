/*
 * Android Handler that turns message codes into ApiListener calls on the thread whose looper it
 * was created on. Code 0 passes msg.obj to onSuccess, 1 calls onNetworkError, 2 calls
 * onServerError, and any other code is ignored.
 */
package com.lanrimex.lepai.http;

import android.os.Handler;
import android.os.Message;

public final class CallbackHandler extends Handler
{
    
    public CallbackHandler(ApiListener listener)
    {
        super();
        this.listener = listener;
    }
    
    ApiListener listener;
    
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                listener.onSuccess(msg.obj);
                break;
            case 1:
                listener.onNetworkError();
                break;
            case 2:
                listener.onServerError();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
    
}
