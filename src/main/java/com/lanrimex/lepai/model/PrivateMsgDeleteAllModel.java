/*
 * Holds the parameters for deleting private messages between two users and creates the delete
 * task. The single-status reply is handled by BaseHttpModel.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;

public final class PrivateMsgDeleteAllModel extends BaseHttpModel {
  
    public PrivateMsgDeleteAllModel(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final RequestTask createTask(RequestCallback httpCallback, long time) {
        // Returns null instead of a task when either the model callback or the HTTP callback is
        // missing.
        if ((callback == null) || (httpCallback == null)) {
            return null;
        }
        return new PrivateMsgDeleteTask(this, httpCallback, sendUid, receiveUid, data);
    }
    
    public final void setParams(String sendUid, String receiveUid){
        this.sendUid = sendUid;
        this.receiveUid = receiveUid;
        // Clearing data makes the task use the delete-all endpoint instead of the one that takes a
        // data parameter.
        this.data = null;
    }
    
    private String sendUid = "1573";
    private String receiveUid = "1575";
    private String data = "test1";
}
