/*
 * Base class for paged list models that load items over HTTP and keep them in a CollectionModel.
 * The loadMode field sets the mode of the next request. getTimestamp selects refresh and resets
 * the request start offset. startLoadMore selects load-more and sends message 10. Subclasses then
 * build their request from getNextId, getPageSize and getStartNo. Parsed pages go to
 * resultListener, which applies them to items on the handler's thread, so that handler shares
 * items, loadMode, dataReady, noMoreData and moreAvailable with this class.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.ActionListener;
import com.lanrimex.lepai.util.TimeUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

public abstract class BaseListModel implements HttpModel {

	static final String LOG_TAG = BaseListModel.class.getSimpleName();

	/**
	 * Marks the request as form-encoded and, when params is non-null, sets them as a UTF-8 body.
	 * With null params, or if the encoding is rejected, the request keeps only the header.
	 */
	public static void attachFormParams(HttpPost request, List<NameValuePair> params) {
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		if (params != null) {
			try {
				final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						params, "UTF-8");
				request.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
			}
		}
	}
	protected CollectionModel items;
	// 0: refresh, 1: load more
	protected int loadMode = 0;
	protected boolean moreAvailable = true;
	protected ActionListener actionListener;
	protected Context context = null;
	boolean noMoreData = false;
	public Handler handler = null;
	private long lastRefreshTime = -1;

	boolean dataReady = false;
	private boolean unusedFlag = false;

	/**
	 * Each model gets its own handler, holding a reference back to this model so that its
	 * callbacks can check isLoadingMore and post into handler.
	 */
	protected ListCallback<DisplayItem> resultListener = new CollectionResultHandler(this);

	public BaseListModel(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void handleStream(InputStream stream) {
	}

	@Override
	public final ErrorCallback getCallback() {
		return resultListener;
	}

	/**
	 * Refresh asks for 20 items and load-more for 10. updatePage adds the same value to the start
	 * offset once the page has been applied.
	 */
	public int getPageSize() {
		return loadMode == 0 ? 20
				: 10;
	}

	public final int getItemCount() {
		return items == null ? 0 : items.getTotalCount();
	}

	/**
	 * return {@link DisplayItem}
	 */
	public final DisplayItem getItem(int index) {
		return index >= 0 && index < items.getTotalCount() ? items.getCollectionItems().get(index)
				: null;
	}

	public final String getItemDisplayUrl(int pos, String configName) {
		return items.getCollectionItems().get(pos).getDisplayUrl(configName);
	}

	public final ArrayList<DisplayItem> getItems() {
		return items.getCollectionItems();
	}



	public final void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public final long startLoadMore() {

		handler.sendEmptyMessage(10);
		long timeStamp = TimeUtil.currentTimeMillis();

		loadMode = 1;
		return timeStamp;

	}

	@Override
	public final long getTimestamp() {
		lastRefreshTime = TimeUtil.currentTimeMillis();
		loadMode = 0;
		items.resetBaseCount();
		return lastRefreshTime;
	}

	/**
	 * A refresh always starts from "-1". Load-more continues from the collection's next id, and
	 * falls back to "-1" when the collection has none.
	 */
	public final String getNextId() {
		if (loadMode == 0) {
			return "-1";
		} else {
			String lastId = items.getOrderedNextId();
			if (lastId != null) {
				return lastId;
			} else {
				return "-1";
			}
		}
	}

	public final int getStartNo() {
		return items.getReqStartNo();
	}

	public final boolean isLoadingMore() {
		return loadMode == 1;
	}

	public final boolean isMoreAvailable() {
		return moreAvailable;
	}

	@Override
	public final int getRequestType() {
		return 101;
	}

	public final boolean isNoMoreData() {
		return noMoreData;
	}

	public final long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public final void clearItems() {
		items.clear();
	}
}
