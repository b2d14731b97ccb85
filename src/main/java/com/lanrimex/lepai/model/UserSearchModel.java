package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.error.RequestCallbackNotInitException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONUserDetail;
import com.lanrimex.lepai.model.json.JSONUserInfo;
import com.lanrimex.lepai.util.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserSearchModel extends BaseListModel {

	private final static String TAG = UserSearchModel.class.getSimpleName();
	private String query;
	int docType = 0;
	private int totalNum = 0;

	public UserSearchModel(Context context, Handler handler) {
		super(context, handler);
		items = new PagedListModel();
	}

	@Override
	public final RequestTask createTask(RequestCallback callback, long curTime) {
		if (resultListener == null) {
			throw new RequestCallbackNotInitException();
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date(curTime));
		String uid = ((PagedListModel) items).getFirstValue();
		String startNum = getNextId();
		int reqNum = getPageSize();
		String query = this.query;
		String version = AppPaths.versionName;
		return new UserSearchRequest(this, callback, startNum, reqNum, uid,
				query);
	}

	@Override
	public final void handleResponse(String http) {
		String tag = TAG;
		String message = "handleHttpResult " + http;
		JSONUserDetail model = JsonParser.fromJson(http, JSONUserDetail.class);
		int len;
		ArrayList<DisplayItem> photoList = new ArrayList<DisplayItem>();
		totalNum = 0;

		boolean loadMore = isLoadingMore();

		if (model != null && (len = model.getItemSize()) != 0) {
			int uid_number = model.getReqNum();
			int re_number = model.getReturnNum();
			if (re_number > 0 && re_number >= uid_number) {
				this.moreAvailable = true;
			} else {
				this.moreAvailable = false;
			}
			this.totalNum = model.getTotalNum();

			for (int i = 0; i < len; i++) {
				JSONUserInfo item = model.getListItem(i);
				if (item != null) {
					photoList.add(item);
				}
			}
			String tag1 = TAG;
			String message1 = "handleHttpResult, len = " + len;
			resultListener.onListLoaded(photoList, loadMore);
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(203);
		} else {
			this.moreAvailable = false;
			resultListener.onListLoaded(photoList, loadMore);
		}
	}

	public final void setSearchParams(String query, int docType) {
		this.query = query;
		this.docType = docType;
	}



	public final int getTotalNum() {
		return totalNum;
	}
}
