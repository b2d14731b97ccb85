/*
 * Top list model that loads either a user ranking or a photo ranking, chosen by setRequestType.
 * createTask builds a TopListRequest from the next paging id and page size, and handleResponse
 * parses the reply into TopUserItem or TopPhotoItem cells, sizes each from the usable screen width
 * and passes the page to resultListener. A first page is laid out as one full-width cell, two
 * half-width cells and the rest at one third; later pages use one third throughout. Items live in
 * a TypedListModel whose list type follows the request type, so paging uses uid or mid to match.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.model.json.JSONTopPhotoListModel;
import com.lanrimex.lepai.model.json.JSONTopUserListItem;
import com.lanrimex.lepai.model.json.JSONTopUserListModel;
import com.lanrimex.lepai.util.DeviceInfo;
import com.lanrimex.lepai.util.JsonParser;

import java.util.ArrayList;

/**
 * TOP列表模块
 */
public final class TopListModel extends BaseListModel {

    private int itemWidth;
    private String requestType;
    /**
     * Package-visible because TopListRequest reads it to add req_type.
     */
    String requestTag;

    public TopListModel(Context context, Handler handler, int contentPadding) {
        super(context, handler);
        items = new TypedListModel();
        // Width left after padding on both sides; for a 1080 px screen and padding 30, itemWidth
        // is 1080 - 60 = 1020.
        itemWidth = DeviceInfo.getScreenWidth(context) - contentPadding * 2;
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long timestamp) {
        String uid = IdentityManager.getInstance(context).getUid();
        return new TopListRequest(this, callback, getNextId(), getPageSize());
    }

    @Override
    public final void handleResponse(String responseText) {
        int i = 0;
        // Any type other than "user", including null, takes the photo branch.
        if ("user".equals(requestType)) {
            // convert from string to object
            JSONTopUserListModel response = JsonParser.fromJson(responseText, JSONTopUserListModel.class);

            ArrayList<DisplayItem> toShowList = new ArrayList<DisplayItem>();
            // Captured once and passed to the listener with the page, whichever branch below runs.
            boolean loadMore = isLoadingMore();

            // convert and eliminate all null value response
            if (response != null) {
                int len = response.getItemSize();
                if (len != 0) {
                    // A non-empty page keeps paging on; an empty or unparsable reply turns it off.
                    moreAvailable = true;
                    int count = items.getTotalCount();
                    int thirdWidth = itemWidth / 3;
                    int halfWidth = itemWidth / 2;
                    // Spacing is 20 density-independent pixels; at density 3.0 that is 60 px.
                    int cellSpacing = (int) (DeviceInfo.getScreenDensity(context) * 20f);
                    // 如果已经加载到全部结果中的第2页以上，则直接从开始显示小图，不重复显示全屏图
                    if (count > 0 && isLoadingMore()) {
                        for (int k = 0; k < len; k++) {
                            TopUserItem item = new TopUserItem(
                                    (JSONTopUserListItem) response.getListItem(k),
                                    thirdWidth, cellSpacing);
                            toShowList.add(item);
                        }
                    } else {
                        // With itemWidth 1020 and five items the widths are 1020, 510, 510, 340,
                        // 340, and each cell requests a square image of that width.
                        for (int k = 0; k < len; k++) {
                            TopUserItem item = new TopUserItem(
                                    (JSONTopUserListItem) response.getListItem(k),
                                    k == 0 ? itemWidth : (k < 3 ? halfWidth : thirdWidth), cellSpacing);
                            toShowList.add(item);
                        }
                    }


                    resultListener.onListLoaded(toShowList, loadMore);
                } else {
                    moreAvailable = false;
                    resultListener.onListLoaded(toShowList, loadMore);
                }
            } else {
                moreAvailable = false;
                resultListener.onListLoaded(toShowList, loadMore);
            }
        } else {
            JSONTopPhotoListModel response = JsonParser.fromJson(responseText, JSONTopPhotoListModel.class);
            ArrayList<DisplayItem> toShowList = new ArrayList<DisplayItem>();
            boolean loadMore = isLoadingMore();

            // convert and eliminate all null value response
            if (response != null) {
                int len = response.getItemSize();
                if (len != 0) {
                    moreAvailable = true;
                    int count = items.getTotalCount();
                    int thirdWidth = itemWidth / 3;
                    int halfWidth = itemWidth / 2;
                    int cellSpacing = (int) (DeviceInfo.getScreenDensity(context) * 20f);
                    // Same test as the user branch; the counter i declared at the top is used only
                    // here.
                    if (count > 0 && isLoadingMore()) {
                        for (; i < len; i++) {
                            TopPhotoItem item = new TopPhotoItem(
                                    response.getListItem(i),
                                    thirdWidth, cellSpacing);
                            toShowList.add(item);
                        }
                    } else {
                        for (int k = 0; k < len; k++) {
                            TopPhotoItem item = new TopPhotoItem(
                                    response.getListItem(k),
                                    k == 0 ? itemWidth : (k < 3 ? halfWidth : thirdWidth), cellSpacing);
                            toShowList.add(item);
                        }
                    }


                    resultListener.onListLoaded(toShowList, loadMore);
                } else {
                    moreAvailable = false;
                    resultListener.onListLoaded(toShowList, loadMore);
                }
            } else {
                moreAvailable = false;
                resultListener.onListLoaded(toShowList, loadMore);
            }
        }

    }

    /**
     * Switching to a different type clears the held items so users and photos are never mixed in
     * one list; the same type, or null again, keeps them.
     */
    public final void setRequestType(String requestType, String requestTag) {
        if (!TextUtils.equals(requestType, this.requestType)) {
            items.clear();
        }

        this.requestType = requestType;
        this.requestTag = requestTag;

        // A null type leaves the list type as it was, so paging keeps whatever TypedListModel last
        // had.
        if (this.requestType != null) {
            ((TypedListModel) items).setListType(requestType);
        }
    }
}
