/*
 * Sends follow or unfollow requests for the logged-in user. setUser takes the target uid from an
 * item and resets the type to follow, while setFollowTarget sets uid and type directly. createTask
 * then builds a FollowRequest that reads followType from this model. handleResponse maps the
 * status to a callback and, on success, updates the follow flag of the user detail or cancels the
 * target item.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.error.BaseException;
import com.lanrimex.lepai.error.EmptyMessageException;
import com.lanrimex.lepai.error.RequestDeniedException;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONBase;
import com.lanrimex.lepai.util.JsonParser;

/**
 * 
 * 关注功能模型
 * 
 */
public class FollowModel extends BaseHttpModel {

	private static final String TAG = FollowModel.class.getSimpleName();

	/**
	 * Null when the two-argument constructor is used; when set, success updates its detail instead
	 * of touching user.
	 */
	private final UserDetailModel userDetailModel;

	private String followUid;

	private PlaceholderItem user;

	/**
	 * 0 means follow; any other value means unfollow.
	 */
	int followType;

	public FollowModel(Context context, Handler handler) {
		this(context, handler, null);
	}

	public FollowModel(Context context, Handler handler, UserDetailModel model) {
		super(context, handler);
		userDetailModel = model;
	}

	@Override
	public final RequestTask createTask(RequestCallback callback, long timestamp) {
		if (this.callback == null || callback == null) {
			return null;
		}
		// A logged-out user, or a target uid that is null or "-1", yields no task.
		if (!IdentityManager.getInstance(context).isLoggedIn() || followUid == null || "-1".equals(followUid)) {
			return null;
		}
		return new FollowRequest(this, callback, IdentityManager.getInstance(context).getUid(), followUid);
	}

	public final void setUser(PlaceholderItem item) {
		user = item;
		if (user == null) {
			// Clearing the user also clears the target uid but keeps followType.
			followUid = null;
		} else {
			followUid = user.getUid();
			followType = 0;
		}
	}

	@Override
	public final void handleResponse(String responseText) {
		JSONBase data = JsonParser.fromJson(responseText, JSONBase.class);
		if (data != null) {
			int status = data.getStatus();
			switch (status) {
			case 0:
				// 关注成功
				if (userDetailModel != null) {
					UserDetailInfo userdetail = userDetailModel.getUserDetail();
					if (userdetail != null) {
						// The flag becomes 1 after a follow and 0 after an unfollow.
						if (followType == 0) {
							userdetail.setFollowFlag(1);
						} else {
							userdetail.setFollowFlag(0);
						}
					}
				} else if (user != null) {
					// setFollowTarget alone leaves user unset: nothing to cancel then.
					user.cancel();
				}
				// Local state is updated before the callback, so the listener sees the new flag.
				callback.onResult(this);
				break;
			case -28:// 操作违规
				String msg = data.getDesc();
				// A null or empty server description falls back to the action_forbidden string.
				if (msg == null || msg.equals("")) {
					msg = context.getResources().getString(R.string.action_forbidden);
				}
				callback.onError(new RequestDeniedException(msg));
				break;
			case -60:// 已经关注
				callback.onError(new BaseException(context.getResources().getString(R.string.already_followed)));
				break;
			default:
				// Unknown status codes are reported as an unknown error.
				callback.onError(new BaseException(context.getResources().getString(R.string.unknown_error)));
				break;
			}
		} else {
			// A reply that cannot be parsed is reported as an empty-message error.
			callback.onError(new EmptyMessageException());
		}
	}

	/**
	 * 直接设置关注目标 Uid 及操作类型
	 */
	public final void setFollowTarget(String userId, int type) {
		followUid = userId;
		followType = type;
	}

	/**
	 * 判断当前是否为<I>关注</I>操作
	 */
	public final boolean isFollowing() {
		return followType == 0;
	}

	public final String getFollowUid() {
		return followUid;
	}

}
