/*
 * Loads the list of private message conversations for the logged-in user. createTask builds a
 * PrivateMsgSessionTask with the user's uid, the next id and the page size. handleResponse parses
 * the reply into PrivateMsgSessionItem objects in server order and passes them to resultListener,
 * or reports an error.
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
import com.lanrimex.lepai.model.json.JSONPrivMsgSessModel;
import com.lanrimex.lepai.util.JsonParser;

import java.util.ArrayList;

/**
 * 私信会话列表数据模型。
 */
public final class PrivateMsgSessionListModel extends BaseListModel {
    
    public PrivateMsgSessionListModel(Context context, Handler handler) {
        super(context, handler);
        // Paging state for this list; getNextId draws on it for the startid.
        items = new JSONPrivMsgSessModel();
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
        return new PrivateMsgSessionTask(this, callback, uid, getNextId(), getPageSize());
    }

    @Override
    public final void handleResponse(String message) {
        // Null and empty bodies are both reported as EmptyMessageException before parsing.
        if (TextUtils.isEmpty(message)) {
            resultListener.onError(new EmptyMessageException());
            return;
        }
        
        JSONPrivMsgSessModel model = JsonParser.fromJson(message, JSONPrivMsgSessModel.class);
        if (model == null) {
            resultListener.onError(new EmptyMessageException());
        } else if (model.getStatus() == -30){
            resultListener.onError(new ApiException(context.getResources().getString(R.string.pd_invalid_photo)));
        } else {
            ArrayList<DisplayItem> result = new ArrayList<DisplayItem>();
            final int count = model.getItemSize();
            final boolean loadMore = isLoadingMore();
            // An empty page clears moreAvailable and any non-empty page sets it, so the end is
            // found only when a request returns zero items.
            if (count == 0) {
                moreAvailable = false;
                resultListener.onListLoaded(result, loadMore);
            } else {
                moreAvailable = true;
                int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
                int miniPhotoWidth = context.getResources().getDimensionPixelSize(R.dimen.mini_photo_width);
                // Unlike the message list, items keep the server's order.
                for (int i = 0; i < count; i++) {
                    result.add(new PrivateMsgSessionItem(model.getListItem(i), avatarSize));
                }
                 
                resultListener.onListLoaded(result, loadMore);
            }
        }

    }
    
}
