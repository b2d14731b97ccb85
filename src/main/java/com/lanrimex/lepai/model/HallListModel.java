/*
 * Loads pages of hall photos. createTask builds a HallSearchTask from the pager's start number and
 * page size. handleResponse turns the parsed JSON into WaterfallCell items and hands them to
 * resultListener. listType is both sent as the order parameter and used to mark cells for hall
 * position 1. moreAvailable is recomputed on every reply so the list knows whether another page
 * exists.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.error.RequestCallbackNotInitException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONHallListModel;
import com.lanrimex.lepai.util.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class HallListModel extends BaseListModel {
	private int listType = 0;

	public HallListModel(Context context, Handler handler, int listType) {
		super(context, handler);
		items = new StartNumPager();
		this.listType = listType;
	}

	@Override
	public final RequestTask createTask(RequestCallback callback, long curTime) {
		// A result listener must be set before sending. Without it this throws at once rather than
		// building a task whose results have nowhere to go.
		if (resultListener == null)
			throw new RequestCallbackNotInitException();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		sdf.format(new Date(curTime));
		
		String myUid = IdentityManager.getInstance(context).getUid();
		// listType travels as the task's order argument, and the query string is fixed.
		return new HallSearchTask(this, callback, getStartNo(), getPageSize(), listType, "[all]_", AppPaths.versionName, myUid);
	}

	@Override
	public final void handleResponse(String result) {
		JSONHallListModel hallModelList = JsonParser.fromJson(result, JSONHallListModel.class);

		ArrayList<DisplayItem> list = new ArrayList<DisplayItem>();

		// 是否加载更多
		boolean isLoadMore = isLoadingMore();

		if ((hallModelList != null) 
				&& (hallModelList.getItemSize() != 0)) {
			
			final int size = hallModelList.getItemSize();
	        final int reqNum = hallModelList.getReqNum();
			final int resNum = hallModelList.getResNum();
			
			// 如果返回的实际数目（resNum）不少于请求的数目（reqNum），表示可以继续加载
			if (resNum > 0 && resNum >= reqNum) {
				// For example, reqNum 20 and resNum 20 keep paging on, while resNum 12 or 0 turns
				// it off.
				moreAvailable = true;
			} else {
				moreAvailable = false;
			}
			
			for (int index = 0; index < size; ++index) {
            	
            	// Cells from list type 1 get hall position 1 and all others get 0.
            	// KissClickListener uses this to pick the action code on an image click.
            	int hallPosition = 1 == listType ? 1 : 0;
                WaterfallCell waterfallCell = new WaterfallCell(hallModelList.getListItem(index), hallPosition);
                waterfallCell.setCallback(actionListener);
                list.add(waterfallCell);
			}
			
			
			resultListener.onListLoaded(list, isLoadMore);			
		} else {
            // A failed parse or an empty page stops paging but still reports an empty list, so the
            // listener learns that the load ended.
            moreAvailable = false;
            resultListener.onListLoaded(list, isLoadMore);
		}
	}
}
