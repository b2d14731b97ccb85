package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.UserSession;
import com.lanrimex.lepai.http.HttpTask;
import com.lanrimex.lepai.http.TaskCallback;

/**
 * 举报Model
 */
public final class ReportModel extends BaseHttpModel {

    private String reportType;
    private String targetId;

    public ReportModel(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final HttpTask createTask(TaskCallback callback, long timestamp) {
        String id = UserSession.getInstance(context).getUid();
        return new ReportRequest(this, callback, id, reportType, targetId);
    }

}
