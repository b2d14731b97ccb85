package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;

public final class PhotoActionModel extends BaseHttpModel {

    long reqType;
    private String uid;
    private String mid;
    private String extraKey;
    private String extraValue;

    public PhotoActionModel(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final RequestTask createTask(RequestCallback requestCallback, long version) {
        RequestTask task = null;
        if (callback != null && requestCallback != null) {
            task = new PhotoActionRequest(this, requestCallback, mid, uid, extraKey,
                    extraValue);
        }
        return task;
    }

    public final void setActionParams(String mid, String uid, long reqType) {
        this.uid = uid;
        this.mid = mid;
        this.reqType = reqType;
        extraKey = null;
        extraValue = null;
    }

    public final void setExtraParams(String mid, String uid, String rootId,
                                     String rootType) {
        this.uid = uid;
        this.mid = mid;
        extraKey = rootId;
        extraValue = rootType;
    }
}
