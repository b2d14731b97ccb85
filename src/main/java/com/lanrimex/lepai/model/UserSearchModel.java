/*
 * Paged search model whose query and document type come from setSearchParams. Parsed JSONUserInfo
 * entries go straight to resultListener as display items. For a non-empty page, the handler then
 * gets messages 6 and 203 once onListLoaded returns.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.error.RequestCallbackNotInitException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONUserDetail;
import com.lanrimex.lepai.model.json.JSONUserInfo;
import com.lanrimex.lepai.util.JsonParser;

import java.util.ArrayList;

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
		String uid = ((PagedListModel) items).getUid();
		String startNum = getNextId();
		int reqNum = getPageSize();
		String query = this.query;
		return new UserSearchRequest(this, callback, startNum, reqNum, uid,
				query);
	}

	@Override
	public final void handleResponse(String responseText) {
		JSONUserDetail model = JsonParser.fromJson(responseText, JSONUserDetail.class);
		int len;
		ArrayList<DisplayItem> userList = new ArrayList<DisplayItem>();
		// Reset on every reply, so an empty or unparsable reply leaves it at 0.
		totalNum = 0;

		boolean loadMore = isLoadingMore();

		if (model != null && (len = model.getItemSize()) != 0) {
			int reqNum = model.getReqNum();
			int returnNum = model.getReturnNum();
			// A full page, such as 20 returned for 20 requested, keeps more items available; a
			// short page ends paging.
			if (returnNum > 0 && returnNum >= reqNum) {
				this.moreAvailable = true;
			} else {
				this.moreAvailable = false;
			}
			this.totalNum = model.getTotalNum();

			for (int i = 0; i < len; i++) {
				JSONUserInfo item = model.getListItem(i);
				// Null entries are skipped, so the page can hold fewer than len items.
				if (item != null) {
					userList.add(item);
				}
			}
			resultListener.onListLoaded(userList, loadMore);
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(203);
		} else {
			this.moreAvailable = false;
			// Still called with an empty list, so a refresh clears old results and a load-more
			// leads to message 4.
			resultListener.onListLoaded(userList, loadMore);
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
