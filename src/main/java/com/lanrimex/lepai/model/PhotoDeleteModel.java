/*
 * Deletes a photo by its mid. Until setMid supplies an id other than the default "-1", createTask
 * returns null, which ModelMsgCenter reports through the model's callback instead of sending.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;

public final class PhotoDeleteModel extends BaseHttpModel {
    private String mid = "-1";

    public PhotoDeleteModel(Context context, Handler handler) {
        super(context, handler);
    }

    public final void setMid(String mid) {
        this.mid = mid;
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long curTime) {
        RequestTask httpTask = null;

        if (!TextUtils.equals(mid, "-1")) {
            // Identity is read when the task is built, not when setMid is called.
            String uid = IdentityManager.getInstance(context).getUid();
            String myToken = IdentityManager.getInstance(context).getToken();

            httpTask = new PhotoDeleteTask(this, callback, mid, uid, myToken);
        }

        return httpTask;
    }
}
