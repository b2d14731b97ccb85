/*
 * Loads the signed-in user's reply notifications in pages of 20 and turns them into ReplyItem rows
 * for resultListener. No task is created when the user is logged out or a listener is missing.
 * removeReplyById drops one reply from the loaded list.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONAllReplyListModel;
import com.lanrimex.lepai.util.JsonParser;

import java.util.ArrayList;

public class ReplyListModel extends BaseListModel {

	private final static String logTag = ReplyListModel.class.getSimpleName();


	public ReplyListModel(Context context, Handler handler) {
		super(context, handler);
		items = new DefaultPagedListModel();
	}

	@Override
	public final int getPageSize() {
		return 20;
	}

	@Override
	public final RequestTask createTask(RequestCallback callback, long curTime) {
		RequestTask httpTask = null;

		// A null task is reported by ModelMsgCenter as an error through the model's callback.
		if (resultListener != null && callback != null) {
			boolean isLogin = IdentityManager.getInstance(context).isLoggedIn();

			if (isLogin) {
				String myUid = IdentityManager.getInstance(context).getUid();
				httpTask = new ReplyNotificationTask(this, callback, myUid, getStartNo());
			}
		}

		return httpTask;
	}

	@Override
	public final void handleResponse(String result) {

		JSONAllReplyListModel replyModelList = JsonParser.fromJson(result, JSONAllReplyListModel.class);

		ArrayList<DisplayItem> list = new ArrayList<DisplayItem>();

		// 是否加载更多
		boolean isLoadMore = isLoadingMore();

		if (replyModelList != null) {
			int len = replyModelList.getItemSize();

			if (len != 0) {
				// Any non-empty page keeps paging on, even one with fewer than 20 items. Only an
				// empty page or a failed parse stops it.
				moreAvailable = true;

				// 头像尺寸
				context.getResources().getDimensionPixelSize(R.dimen.avatar_size);

				// 图片缩略图尺寸
				int photoThumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.mini_photo_width);

				for (int index = 0; index < len; ++index) {
					list.add(new ReplyItem(replyModelList.getListItem(index), photoThumbnailWidth));
				}


				resultListener.onListLoaded(list, isLoadMore);
				// Returning here skips the empty-result path below.
				return;
			}
		}

		// 没有返回数据
		moreAvailable = false;
		resultListener.onListLoaded(list, isLoadMore);
	}

	public final void removeReplyById(String id) {
		CollectionModel defaultList = items;
		int index = 0;
        // The count is read once, before the scan.
        final int count = defaultList.getTotalCount();

		// Linear scan for the first item whose reply id matches. Every item checked must be a
		// PhotoReplyItem, or the cast fails.
		while ((index < count) && !TextUtils.equals(id, ((PhotoReplyItem) defaultList.getItemAt(index)).getReplyId())) {
			++index;
		}

		// No match leaves the list unchanged; with duplicates only the first is removed.
		if (index < count)
			defaultList.removeListItem(index);
	}
}
