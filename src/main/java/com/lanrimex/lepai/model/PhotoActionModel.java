/*
 * Holds the parameters of a comment or reply on a photo and turns them into a PhotoActionRequest.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;

public final class PhotoActionModel extends BaseHttpModel {

    long docId;
    private String comment;
    private String mid;
    private String toUid;
    private String toRid;

    public PhotoActionModel(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final RequestTask createTask(RequestCallback requestCallback, long timestamp) {
        // Returns null, so no request is made, unless both the model callback and requestCallback
        // are set.
        RequestTask task = null;
        if (callback != null && requestCallback != null) {
            task = new PhotoActionRequest(this, requestCallback, mid, comment, toUid,
                    toRid);
        }
        return task;
    }

    /**
     * Clears the reply target so that a plain comment does not carry the ids of an earlier reply.
     */
    public final void setActionParams(String mid, String comment, long docId) {
        this.comment = comment;
        this.mid = mid;
        this.docId = docId;
        toUid = null;
        toRid = null;
    }

    /**
     * Leaves docId unchanged, so setActionParams must already have set it.
     */
    public final void setExtraParams(String mid, String comment, String toUid,
                                     String toRid) {
        this.comment = comment;
        this.mid = mid;
        this.toUid = toUid;
        this.toRid = toRid;
    }
}
