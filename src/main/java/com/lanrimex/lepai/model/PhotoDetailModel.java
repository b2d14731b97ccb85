/*
 * Fetches details for one photo id and keeps the parsed result for the getters. createTask builds
 * a PhotoDetailTask only when both callbacks exist. handleResponse either stores a new
 * PhotoDetailInfo and signals onStart, or reports an error through the callback. Changing the
 * photo id drops the cached info so that stale values are not returned.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.error.ApiException;
import com.lanrimex.lepai.error.EmptyMessageException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONPhotoDetail;
import com.lanrimex.lepai.util.JsonParser;

public final class PhotoDetailModel extends BaseModel {
    private PhotoDetailInfo info;

    private String photoId;
    long docId = 0L;
    
    public PhotoDetailModel(Context context, Handler handler, String mid) {
        super(context, handler);
        photoId = mid;
    }

    public final int getKissCount() {
        // Before a successful load, or after the id changes, the getters return 0 or null.
        return (info == null) ? 0 : info.getKissCount();
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long curTime) {
        RequestTask httpTask = null;

        // Returns null when either callback is missing, which ModelMsgCenter turns into an error
        // on this model's callback.
        if ((this.callback != null) && (callback != null)) {
            String uid = IdentityManager.getInstance(context).getUid();

            httpTask = new PhotoDetailTask(this, callback, uid, photoId, AppPaths.versionName);
        }

        return httpTask;
    }

    public final void setDocId(long docId) {
        this.docId = docId;
    }
    
    @Override
    public final void handleResponse(String result) {
        JSONPhotoDetail photoDetialModel = JsonParser.fromJson(result, JSONPhotoDetail.class);

        if (photoDetialModel == null) {
            // An unparseable reply becomes an EmptyMessageException, and a non-zero status becomes
            // an ApiException with a localized message.
            callback.onError(new EmptyMessageException());
        } else if (photoDetialModel.getStatus() != 0) {
            String desc = context.getResources().getString(R.string.pd_invalid_photo);
            callback.onError(new ApiException(desc));
        } else {
            info = new PhotoDetailInfo(photoDetialModel);
            // Success is signalled through onStart, which ModelCallbackImpl posts to the handler
            // as code 6.
            callback.onStart();
        }
    }

    public final void setPhotoId(String newPhotoId) {
        // Setting the same id again keeps the cached info.
        if ((photoId == null) || (!photoId.equals(newPhotoId))) {
            photoId = newPhotoId;
            info = null;
        }
    }

    public final String getAvatar() {
        return (info == null) ? null : info.getAvatar();
    }

    public final String getNickName() {
        return (info == null) ? null : info.getNickName();
    }
}
