/*
 * Loads the messages exchanged with one target user. createTask builds a PrivateMsgTask for the
 * logged-in uid and the target uid. handleResponse parses the reply, pairs each message with its
 * sender's user record and passes the list to resultListener, or reports an error.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.error.ApiException;
import com.lanrimex.lepai.error.EmptyMessageException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONPrivMsgDataModel;
import com.lanrimex.lepai.model.json.JSONPrivMsgModel;
import com.lanrimex.lepai.util.JsonParser;

import java.util.ArrayList;

/**
 * 私信数据模型。
 */
public final class PrivateMsgListModel extends BaseListModel {
    
    public PrivateMsgListModel(Context context, Handler handler) {
        super(context, handler);
        // Paging state for this list; getNextId draws on it for the startid sent to the server.
        items = new JSONPrivMsgDataModel();
    }
    
    /**
     * Static, so one target is shared by every instance, and it must be set before createTask.
     */
    public static void setTargetUid(String tuid){
        targetUid = tuid;
    }

    @Override
    public final int getPageSize() {
        // 20 items when loadMode is 0, otherwise 10.
        return loadMode == 0 ? 20 :10;
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long time) {
        // No task is made without a listener, an HTTP callback and a logged-in user; in those
        // cases callers receive null.
        if ((resultListener == null) || (callback == null) || (resultListener == null) || (callback == null)
                || !IdentityManager.getInstance(context).isLoggedIn()) {
            return null;
        }
        String uid = IdentityManager.getInstance(context).getUid();
        // latestid is always sent as the fixed text -1.
        return new PrivateMsgTask(this, callback, uid, targetUid, getNextId(), "-1", getPageSize());
    }

    @Override
    public final void handleResponse(String message) {
        // Null and empty bodies are both reported as EmptyMessageException without parsing.
        if (TextUtils.isEmpty(message)) {
            resultListener.onError(new EmptyMessageException());
            return;
        }
        
        JSONPrivMsgModel model = JsonParser.fromJson(message, JSONPrivMsgModel.class);
        if (model == null) {
            resultListener.onError(new EmptyMessageException());
        } else if (model.getStatus() == -30){
            resultListener.onError(new ApiException(context.getResources().getString(R.string.pd_invalid_photo)));
        } else {
            ArrayList<DisplayItem> result = new ArrayList<DisplayItem>();
            final int count = model.getItemSize();
            final boolean loadMore = isLoadingMore();
            // An empty page clears moreAvailable and any non-empty page sets it, so the end is
            // known only when a request returns zero items.
            if (count == 0) {
                moreAvailable = false;
                resultListener.onListLoaded(result, loadMore);
            } else {
                moreAvailable = true;
                int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
                int miniPhotoWidth = context.getResources().getDimensionPixelSize(R.dimen.mini_photo_width);
                // Inserting at index 0 reverses the server order, so a reply of a, b, c becomes c,
                // b, a. The sender record is looked up by the message's uid and must exist.
                for (int i = 0; i < count; i++) {
                    //加到list第一个位置
                    result.add(0,new PrivateMsgItem(model.getListItem(i),model.getUserByUid(model.getListItem(i).get_uid()),avatarSize));
                }
                 
                resultListener.onListLoaded(result, loadMore);
            }
        }

    }
    private static String targetUid = null; 
}
