/*
 * Paged list of one user's photos. createTask builds a UserPhotosRequest from the next id, the
 * page size and the uids held by the PagedListModel. handleResponse turns the reply into
 * UserPhotoItem cells and updates moreAvailable, totalNum and a running like count. It then passes
 * the page to resultListener, which blocks until the handler thread has applied it.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.error.RequestCallbackNotInitException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONUserPhotoItem;
import com.lanrimex.lepai.model.json.JSONUserPhotosModel;
import com.lanrimex.lepai.util.JsonParser;

import java.util.ArrayList;

public class UserPhotosModel extends BaseListModel {

	private final static String TAG = UserPhotosModel.class.getSimpleName();
	private String uid;
	private int totalNum = 0;
	private long likeCount = 0;
	

	public UserPhotosModel(Context context, Handler handler) {
		super(context, handler);
		items = new PagedListModel();
	}

	@Override
	public final RequestTask createTask(RequestCallback callback, long curTime) {
		if (resultListener == null) {
			throw new RequestCallbackNotInitException();
		}
		String uid = ((PagedListModel) items).getUid();
		String startNum =  getNextId();
		int reqNum = getPageSize();
		// The uid given to setUserInfo is sent as the search query.
		String query = this.uid;
		return new UserPhotosRequest(this, callback, startNum, reqNum, uid,
				query);
	}

	@Override
	public final void handleResponse(String responseText) {
		// Reset first, so a reply that fails to parse leaves totalNum at 0.
		totalNum = 0;
		JSONUserPhotosModel model = JsonParser.fromJson(responseText,
				JSONUserPhotosModel.class);
		int len;
		ArrayList<DisplayItem> photoList = new ArrayList<DisplayItem>();


		
		boolean loadMore = isLoadingMore();

		if (model != null && (len = model.getItemSize()) != 0) {
			int reqNum = model.getReqNum();
			int returnNum = model.getReturnNum();
			// More items are assumed only when a full page came back. Asking for 10 and getting 10
			// keeps paging on; getting 7 ends it.
			if (returnNum > 0 && returnNum >= reqNum) {
				this.moreAvailable = true;
			} else {
				this.moreAvailable = false;
			}
			this.totalNum = model.getTotalNum();
			// The like count restarts on each refresh and accumulates across load-more pages.
			if (!loadMore) {
				this.likeCount = 0;
			}
			
			for (int i = 0; i < len; i++) {
				JSONUserPhotoItem item = model.getListItem(i);
				String targetUid = ((PagedListModel) items).getToUid();
				UserPhotoItem detailItem = new UserPhotoItem(item);
				detailItem.setCallback(actionListener);
				photoList.add(detailItem);
				
				this.likeCount += item.getLikeNum();

			}
			// onListLoaded waits on the handler for the page to be applied before message 6 is
			// sent.
			resultListener.onListLoaded(photoList, loadMore);
			handler.sendEmptyMessage(6);
		} else {
			this.moreAvailable = false;
			// An empty page still goes through resultListener. On refresh it empties the list; on
			// load-more it leads to message 4.
			resultListener.onListLoaded(photoList, loadMore);
		}

	}

	public final void setUserInfo(String uid, String toUid) {
		((PagedListModel) items).setUids(uid, toUid);
		this.uid = uid;
	}



	public final void resetCounts() {
		this.totalNum = 0;
		this.likeCount = 0;
	}

	public final int getTotalNum() {
		return totalNum;
	}

	public final long getLikeCount() {
		return likeCount;
	}

}
