/*
 * User detail model: createTask builds a UserDetailRequest for the viewed user, and handleResponse
 * parses the reply into a UserDetailInfo that getUserDetail and isFollowedState read afterwards.
 * Results go to the base callback, with onStart signalling success and onError an unparsable
 * reply.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.error.EmptyMessageException;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.model.json.JSONUserDetail;
import com.lanrimex.lepai.util.JsonParser;

/**
 * 用户详细信息模块
 */
public class UserDetailModel extends BaseModel {

    public static final String TAG = UserDetailModel.class.getSimpleName();

    private UserDetailInfo userDetail;
    private int imageSize;
    /**
     * Starts equal to userId; setCurrentUid changes the user sent as "user" while userId stays the
     * one looked up.
     */
    private String currentUid;
    private String userId;

    public UserDetailModel(Context context, Handler handler, String userId, int imageSize) {
        super(context, handler);
        this.userId = userId;
        currentUid = userId;
        this.imageSize = imageSize;
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long timestamp) {
        // Returns null instead of a task when either the model's callback or the supplied one is
        // missing.
        return this.callback != null && callback != null ?
                new UserDetailRequest(this, callback, currentUid, userId, AppPaths.versionName) : null;

    }

    public final UserDetailInfo getUserDetail() {
        return userDetail;
    }

    @Override
    public final void handleResponse(String responseText) {
        JSONUserDetail response = JsonParser.fromJson(responseText, JSONUserDetail.class);
        if (response == null) {
            callback.onError(new EmptyMessageException());
        } else {
            userDetail = new UserDetailInfo(response, imageSize);
            // Called only after userDetail is set, so a listener reading getUserDetail here sees
            // the new data.
            callback.onStart();
        }
    }

    public final void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }

    public final boolean isFollowedState() {
        return userDetail == null ? false : userDetail.isFollowed();
    }
}
