/*
 * Report model: setReport stores the type and target id, and createTask reads the current uid from
 * IdentityManager when the task is built, then hands all three to ReportRequest.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.RequestCallback;

/**
 * 举报Model
 */
public final class ReportModel extends BaseHttpModel {

    private String reportType;
    private String targetId;

    public ReportModel(Context context, Handler handler) {
        super(context, handler);
    }

    /** What ReportRequest posts as type and tid. */
    public final void setReport(String type, String tid) {
        reportType = type;
        targetId = tid;
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long timestamp) {
        // Read at task time, so a login change between setReport and createTask is picked up.
        String id = IdentityManager.getInstance(context).getUid();
        return new ReportRequest(this, callback, id, reportType, targetId);
    }

}
