/*
 * Loads the replies of one document a page at a time. createTask builds a PhotoReplySearchTask
 * from the current start number and docId. handleResponse turns the reply into PhotoReplyItem
 * objects, updates moreAvailable and the result and total counts, hands the list to resultListener
 * and then posts message 11 to the handler. setDocId must run before createTask, since docId
 * starts at zero.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.error.RequestCallbackNotInitException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONPhotoReplyModel;
import com.lanrimex.lepai.util.JsonParser;

import java.util.ArrayList;

/**
 * 回复列表数据模型。
 */
public final class PhotoReplyListModel extends BaseListModel {

    private long docId;
    private int resNum = 0;
    private int totalNum = 0;
    private String query;

    public PhotoReplyListModel(Context context, Handler handler, String query) {
        super(context, handler);  
        this.query = query;
        
        // Paging state that derives the next id from the request start number.
        items = new DefaultPagedListModel();
    }

    @Override
    public final int getPageSize() {
        // Matches the fixed req_num of 10 sent by PhotoReplySearchTask.
        return 10;
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long time) {
        // Throwing here instead of returning null makes a missing listener fail at task creation.
        if (resultListener == null) {
            throw new RequestCallbackNotInitException();
        }
        String uid = IdentityManager.getInstance(context).getUid();
        String version = "0.1";
        // docId travels as the search's query parameter.
        return new PhotoReplySearchTask(this, callback, getStartNo(), String.valueOf(docId), version, uid);
    }
    
    public final void setDocId(long docId) {
        this.docId = docId;
    }
    
    @Override
    public final void handleResponse(String message) {
        JSONPhotoReplyModel model = JsonParser.fromJson(message, JSONPhotoReplyModel.class);
        ArrayList<DisplayItem> results = new ArrayList<DisplayItem>();
        // Read before any parsing so that the listener learns whether to append or replace.
        boolean append = isLoadingMore();
        if (model != null) {
            int receivedNum = model.getItemSize();
            if (receivedNum != 0) {
                boolean more = false;
                int reqNum = model.getReqNum();
                int returnNum = model.getReturnNum();
                // More pages are assumed only when the server returned at least as many items as
                // requested. With a reqNum of 10, a return of 10 sets more, while 7 or 0 clears
                // it.
                if (returnNum > 0 && returnNum >= reqNum) {
                    more = true;
                } else {
                    more = false;
                }
                moreAvailable = more;

                context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
                for (int i = 0; i < receivedNum; ++i) {
                    results.add(new PhotoReplyItem(model.getListItem(i)));
                }
                resNum = model.res_num;
                totalNum = model.total_num;
                resultListener.onListLoaded(results, append);
                handler.sendMessage(handler.obtainMessage(11, null));
                return;
            }
        }
        // Reached for an unparsable reply or for zero items. The listener still gets an empty
        // list, and the handler still gets message 11.
        moreAvailable = false;
        resultListener.onListLoaded(results, append);
        // Counts are kept from the reply when it parsed, and are zeroed only when parsing failed.
        if (model != null) {
            resNum = model.res_num;
            totalNum = model.total_num;
        } else {
            resNum = 0;
            totalNum = 0;
        }
        handler.sendMessage(handler.obtainMessage(11, null));
    }
    
    public final void setQuery(String query) {
        this.query = query;
    }
    
    public final int getTotalNum() {
        return totalNum;
    }
}
