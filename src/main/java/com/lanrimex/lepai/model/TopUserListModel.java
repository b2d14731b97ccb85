/*
 * Star list model that pages through users by uid with a UserIdPager. createTask refuses to build
 * a request until resultListener is set, and handleResponse turns each reply into TopUserItem
 * cells, each a quarter of the padded screen width, and hands them to the listener.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.error.RequestCallbackNotInitException;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.model.json.JSONTopUserListItem;
import com.lanrimex.lepai.model.json.JSONTopUserListModel;
import com.lanrimex.lepai.util.DeviceInfo;
import com.lanrimex.lepai.util.JsonParser;

import java.util.ArrayList;

/**
 * 明星列表
 */
public final class TopUserListModel extends BaseListModel {

    public TopUserListModel(Context context, Handler handler) {
        super(context, handler);
        items = new UserIdPager();
    }

    @Override
    public final int getPageSize() {
        // loadMode 0 asks for 21 items, any other mode for 10.
        return loadMode == 0 ? 21 : 10;
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long timestamp) {
        // handleResponse calls resultListener without a null check, so failing here stops a reply
        // from arriving with no listener.
        if (resultListener == null) {
            throw new RequestCallbackNotInitException();
        }
        return new TopUserListRequest(this, callback, getNextId(), getPageSize());
    }

    @Override
    public final void handleResponse(String responseText) {
        JSONTopUserListModel response = JsonParser.fromJson(responseText, JSONTopUserListModel.class);
        ArrayList<DisplayItem> toShowList = new ArrayList<DisplayItem>();
        boolean loadMore = isLoadingMore();
        if (response != null) {
            int len = response.getItemSize();
            if (len != 0) {
                moreAvailable = true;
                // A 1080 px screen with 20 px padding gives (1080 - 40) / 4 = 260 px per cell,
                // truncated by integer division.
                int itemWidth = (DeviceInfo.getScreenWidth(context) 
                        - context.getResources().getDimensionPixelSize(R.dimen.star_cell_padding) * 2) / 4;
                for (int k = 0; k < len; k++) {
                    TopUserItem item = new TopUserItem(
                            (JSONTopUserListItem) response.getListItem(k),
                            itemWidth, 0);
                    toShowList.add(item);
                }


                resultListener.onListLoaded(toShowList, loadMore);
            } else {
                // An empty page or a reply that fails to parse stops further paging but still
                // reports an empty list.
                moreAvailable = false;
                resultListener.onListLoaded(toShowList, loadMore);
            }
        } else {
            moreAvailable = false;
            resultListener.onListLoaded(toShowList, loadMore);
        }
    }
}
