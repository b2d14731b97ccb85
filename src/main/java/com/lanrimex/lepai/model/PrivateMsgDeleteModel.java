package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;

public final class PrivateMsgDeleteModel extends BaseHttpModel {
    public PrivateMsgDeleteModel(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final RequestTask createTask(RequestCallback httpCallback, long time) {
        if ((callback == null) || (httpCallback == null)) {
            return null;
        }
        return new PrivateMsgRequest(this, httpCallback, uid, tuid, data);
    }
    
    public final void setParams(String sendUid, String receiveUid, String data){
        this.uid = sendUid;
        this.tuid = receiveUid;
        this.data = data;
    }
    
    private String uid;
    private String tuid;
    private String data;
}
