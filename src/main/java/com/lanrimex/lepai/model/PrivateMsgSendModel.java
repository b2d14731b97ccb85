/*
 * Holds the sender uid, receiver uid and text of one private message and creates the request that
 * sends it; BaseHttpModel handles the reply.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;

public final class PrivateMsgSendModel extends BaseHttpModel {
    public PrivateMsgSendModel(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final RequestTask createTask(RequestCallback httpCallback, long time) {
        // Returns null instead of a task when either callback is missing.
        if ((callback == null) || (httpCallback == null)) {
            return null;
        }
        return new PrivateMsgRequest(this, httpCallback, uid, tuid, content);
    }
    
    /**
     * Must run before createTask, since all three fields start null.
     */
    public final void setParams(String sendUid, String receiveUid, String content){
        this.uid = sendUid;
        this.tuid = receiveUid;
        this.content = content;
    }
    
    private String uid;
    private String tuid;
    private String content;
}
