/*
 * Shows one user's home page: a header with avatar, name, ranking badge, description, counts and a
 * follow button above a waterfall of that user's photos, plus a private message box. onCreate
 * builds the detail, follow, photo, two search and message models once, and onCreateView inflates
 * the views once and wires them to the listener classes. setUser switches the shown user by
 * blanking the header and re-sending requests. The overridden callbacks onUserInfoChanged,
 * onUserSearchLoaded, onRequestSuccess and onRequestError refresh the header and the follow
 * button.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.error.AsyncResult;
import com.lanrimex.lepai.error.BlackListException;
import com.lanrimex.lepai.error.MessageClosedException;
import com.lanrimex.lepai.error.RequestDeniedException;
import com.lanrimex.lepai.model.FollowModel;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.model.PrivateMsgSendModel;
import com.lanrimex.lepai.model.UserDetailInfo;
import com.lanrimex.lepai.model.UserDetailModel;
import com.lanrimex.lepai.model.UserPhotosModel;
import com.lanrimex.lepai.model.UserSearchModel;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.DeviceInfo;
import com.lanrimex.lepai.util.ToastUtil;

import java.net.SocketTimeoutException;

public class UserHomeFragment extends WaterFallFragment {
	public static final String TAG = UserHomeFragment.class.getSimpleName();

	/**
	 * Badges for rankings 1 to 3, read as RANKING_ICONS[ranking - 1].
	 */
	private static final int[] RANKING_ICONS = new int[] {
			R.drawable.icon_top1_small,
			R.drawable.icon_top2_small,
			R.drawable.icon_top3_small };

	private TextView titleView;
	private ViewGroup detailView;

	private ImageView avatarView;
	private TextView nameView;
	private TextView descriptionView;

	private TextView photoCountView;
	private TextView replyCountView;
	private TextView viewedCountView;
	private TextView followCountView;

	private LinearLayout followBackground;
	/**
	 * Package-private so the listener classes can make it unclickable after sending a follow
	 * request.
	 */
	TextView followButton;
	/**
	 * Unfollow confirmation dialog, created on first need by UserHomeFollowClickListener and
	 * reused after that.
	 */
	Dialog followDialog = null;
	private TextView followedCountView;
	private TextView goddessCountView;
	/**
	 * Read by SendMessageClickListener; onCreateView limits it to 140 characters.
	 */
	EditText messageEdit;
	private View sendLayout;

	/**
	 * The shown user's id, set by setUser. It is compared with the logged-in uid to tell the
	 * viewer's own page.
	 */
	String userId;
	String userName;
	private boolean fromProfile;
	/**
	 * Shared by the follow and unfollow paths; checking isPending on it keeps at most one request
	 * in flight.
	 */
	FollowModel followModel;
	/**
	 * Reused for every message; SendMessageClickListener sets its params before each send.
	 */
	PrivateMsgSendModel messageSender;
	/**
	 * Side of the square avatar in pixels, computed in onCreate.
	 */
	private int avatarSize;
	/**
	 * Search loaders for the goddess and fans totals; see onUserSearchLoaded.
	 */
	private UserSearchModel goddessLoader;
	private UserSearchModel fansLoader;

	public UserHomeFragment() {
		refreshEnabled = false;
	}

	/**
	 * Rebuilds the header from the detail model. The follow button is updated first because that
	 * call also copes with a null detail; the name, badge, description and the counts from the
	 * photo model follow, and then the three list listeners are attached.
	 */
	@Override
	public final void onUserInfoChanged() {
		UserDetailInfo userDetail = ((UserDetailModel) baseModel)
				.getUserDetail();
		updateFollowButton(userDetail);
		if (userDetail != null) {
			// nameView
			nameView.setText(userDetail.getNickName());
			Integer ranking = userDetail.getRanking();
			// Only rankings 1 to 3 get a badge; for example, ranking 2 uses RANKING_ICONS[1],
			// while null, 0 or 4 and above clear the drawable.
			if (ranking != null && ranking.intValue() > 0
					&& ranking.intValue() < 4) {
				Drawable drawable = context.getResources().getDrawable(
						RANKING_ICONS[ranking.intValue() - 1]);
				drawable.setBounds(0, 0,
						AppUtil.dpToPx(context, 20),
						AppUtil.dpToPx(context, 20));
				nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			} else {
				nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}
			//Description    数据来自UserDetailModel获取个人详细信息
			descriptionView.setText(userDetail.getAbs());
			//照片数量和关注人数      数据来自UserPhotoModel获取照片墙数据
			int totalNum = 0;
			long likeCount = 0;
			// If dataModel is null, both counts show as 0.
			if (dataModel != null) {
				totalNum = ((UserPhotosModel) dataModel).getTotalNum();
				likeCount = ((UserPhotosModel) dataModel).getLikeCount();
			}
			photoCountView.setText(String.format(context.getResources()
					.getString(R.string.user_photo_count), totalNum));
			followCountView.setText(String.format(context.getResources()
					.getString(R.string.user_follow_count), likeCount));

			// Real listeners are attached only here, after detail data has arrived; onCreateView
			// installs null ones, so earlier taps on these entries do nothing.
			detailView.findViewById(R.id.goddess).setOnClickListener(
					new GoddessClickListener(this));

			// 女神粉丝
			detailView.findViewById(R.id.fans).setOnClickListener(
					new FansClickListener(this));
			//访客
			detailView.findViewById(R.id.visitor).setOnClickListener(
					new VisitorClickListener(this));

			loadAvatar(userDetail.getAvatar(), avatarView, imageOptions);
		}
	}

	/**
	 * Sends action 3 to actionListener when the page was opened from a profile, and action 2
	 * otherwise, each with the current sourceId.
	 */
	@Override
	public final void onBackKeyPressed() {
		AppUtil.hideKeyboard(getActivity());
		if (fromProfile) {
			actionListener.onAction(3, sourceId, null, null);
		} else {
			actionListener.onAction(2, sourceId, null, null);
		}
	}

	@Override
	public final void onUserSearchLoaded() {
		// fansLoader (search type 3) fills followedCountView and goddessLoader (type 5) fills
		// goddessCountView.
		followedCountView.setText(AppUtil.formatCount(context, fansLoader.getTotalNum()));
		goddessCountView.setText(AppUtil.formatCount(context, goddessLoader.getTotalNum()));
	}

	@Override
	public final void reload() {
		refreshData();
	}

	/**
	 * TextUtils.equals treats two nulls as equal, so a null userId with a null logged-in uid also
	 * shows the own-page title.
	 */
	private void updateTitle() {
		//用户ID和自己的Id相同时显示我的主页标题
		if (TextUtils.equals(userId, IdentityManager.getInstance(context)
				.getUid())) {
			titleView.setText(R.string.mypage_title);
		} else {
			titleView.setText(R.string.home_title);
		}
	}

	/**
	 * Chooses one of three looks for the follow button: own page (change-avatar text, no icon),
	 * already followed (cancel-follow text) or not followed (follow text with a 12 dp add icon). A
	 * null detail only makes the button unclickable. Every non-null case makes it clickable again,
	 * which is how it recovers after a follow request.
	 */
	private void updateFollowButton(UserDetailInfo userDetail) {
		// followButton stays null until onCreateView has inflated the detail layout.
		if (followButton != null) {
			if (userDetail == null) {
				followButton.setClickable(false);
			} else {
				followButton.setClickable(true);
				//如果当前访问的个人主页是自己的信息，设置更改头像按钮
				if (TextUtils.equals(userDetail.getUid(), IdentityManager
						.getInstance(context).getUid())) {
					followBackground
							.setBackgroundResource(R.drawable.play_btn_follow_selector);
					followButton.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					followButton.setText(context.getResources().getString(
							R.string.user_change_avatar));
				} else {
					followButton.setVisibility(View.VISIBLE);
					//关注按钮
					if (userDetail.isFollowed()) {
						followBackground
								.setBackgroundResource(R.drawable.play_btn_follow_selector);
						followButton
								.setCompoundDrawablesWithIntrinsicBounds(null,
										null, null, null);
						followButton.setText(context.getResources().getString(
								R.string.user_cancel_follow));
					} else {
						//当前用户没有被关注
						followBackground
								.setBackgroundResource(R.drawable.play_btn_selector);
						Drawable drawable = context.getResources().getDrawable(
								R.drawable.icon_add);
						drawable.setBounds(0, 0,
								AppUtil.dpToPx(context, 12),
								AppUtil.dpToPx(context, 12));
						followButton
								.setCompoundDrawablesWithIntrinsicBounds(
										drawable, null, null, null);
						followButton.setText(context.getResources().getString(
								R.string.user_follow_btn));
					}
				}
			}
		}
	}

	private void loadAvatar(String avatar, ImageView target,
			com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		imageLoader.displayImage(avatar, target, options, selfTimerHeadListener);
	}

	public final String getUserId() {
		return userId;
	}
	public final String getUserName() {
		return userName;
	}

	/**
	 * Views are inflated only on the first call, while this.container is null. Later calls reuse
	 * the same view tree and listeners, and the superclass finishes the view.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container, no view is built and none of the view fields are set.
		if (container == null) {
			return null;
		}
		if (this.container == null) {
			this.container = (ViewGroup) inflater.inflate(
					R.layout.user_home_page, null, false);
			detailView = (ViewGroup) inflater.inflate(R.layout.user_detail,
					null, false);
			//设置导航信息
			ImageButton button = (ImageButton) this.container
					.findViewById(R.id.title_button_left);
			button.setImageResource(R.drawable.back_btn_selector);
			button.setOnClickListener(new UserHomeBackClickListener(this));

			// info button
			button = (ImageButton) this.container
					.findViewById(R.id.title_button_right);
			button.setImageResource(R.drawable.info_btn_selector);
			button.setOnClickListener(new InfoClickListener(this));

			titleView = (TextView) this.container.findViewById(R.id.title_text);
			updateTitle();

			// detail view
			nameView = (TextView) detailView.findViewById(R.id.user_name);
			descriptionView = (TextView) detailView
					.findViewById(R.id.user_discription);

			photoCountView = (TextView) detailView
					.findViewById(R.id.user_photo_count);
			replyCountView = (TextView) detailView
					.findViewById(R.id.user_reply_count);
			followCountView = (TextView) detailView
					.findViewById(R.id.user_follow_count);
			followButton = (TextView) detailView.findViewById(R.id.user_follow_text);
			followedCountView = (TextView) detailView
					.findViewById(R.id.followed_count);
			goddessCountView = (TextView) detailView
					.findViewById(R.id.goddess_count);

			// message
			messageEdit = (EditText) this.container
					.findViewById(R.id.et_privmsg_content);
			AppUtil.limitInputLength(messageEdit, 140);
			sendLayout = this.container.findViewById(R.id.ll_privmsg_send);
			(this.container.findViewById(R.id.btn_privmsg_commit_btn))
			.setOnClickListener(new SendMessageClickListener(this));

			viewedCountView = (TextView) detailView.findViewById(R.id.viewed_count);
			followBackground = (LinearLayout) detailView.findViewById(R.id.user_follow_background);
			// The follow button gets its listener now, while the three count entries get null
			// listeners until onUserInfoChanged has detail data to act on.
			followButton.setOnClickListener(new UserHomeFollowClickListener(this));
			detailView.findViewById(R.id.goddess).setOnClickListener(null);
			detailView.findViewById(R.id.fans).setOnClickListener(null);
			detailView.findViewById(R.id.visitor).setOnClickListener(null);

			// avatar
			avatarView = (ImageView) detailView.findViewById(R.id.user_avatar);
			// avatarSize is already known here because it was computed in onCreate.
			avatarView.setLayoutParams(new LinearLayout.LayoutParams(
					avatarSize, avatarSize));

			initWaterFallLayout();

			// detailView becomes the header above the photo waterfall.
			setHeaderView(detailView);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 3 is the profile screen started by InfoClickListener.
		// The profile may have changed, so the title and data are reloaded.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			updateTitle();
			refreshData();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final int getFragmentId() {
		return 1001;
	}

	/**
	 * The models are created only on the first onCreate of this instance, because the dataModel
	 * null check skips them afterwards.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (dataModel == null) {
			Drawable upBitmap = context.getResources().getDrawable(
					R.drawable.bg_image_up);
			Rect rect = new Rect();
			upBitmap.getPadding(rect);
			// Example: a 1080 px wide screen with 20 px padding on each side gives an avatar side
			// of 1040 px.
			avatarSize = DeviceInfo.getScreenWidth(context) - rect.left
					- rect.right;
			baseModel = new UserDetailModel(context, uiHandler, userId,
					avatarSize);
			followModel = new FollowModel(context, uiHandler,
					(UserDetailModel) baseModel);

			dataModel = new UserPhotosModel(context, uiHandler);
			dataModel.setActionListener(actionListener);

			goddessLoader = new UserSearchModel(context, uiHandler);
			goddessLoader.setActionListener(actionListener);

			fansLoader = new UserSearchModel(context, uiHandler);
			fansLoader.setActionListener(actionListener);

			messageSender = new PrivateMsgSendModel(context, uiHandler);

			// If setUser has not run yet, userId is null and no requests go out here; setUser then
			// sends them once the models exist.
			if (userId != null) {
				((UserPhotosModel) dataModel).setUserInfo(userId, userName);
				// Search type 5 fills the goddess count and type 3 the fans count, as
				// onUserSearchLoaded reads them.
				goddessLoader.setSearchParams(userId, 5);
				fansLoader.setSearchParams(userId, 3);
				ModelMsgCenter.getInstance().sendRequest(context, goddessLoader);
				ModelMsgCenter.getInstance().sendRequest(context, fansLoader);
			}
		}
	}

	/**
	 * Chooses the error toast in order. No connection comes first, then the server message for
	 * blacklist or closed-message errors, then the send-failure text for a private message.
	 * Anything else is treated as a follow or unfollow failure.
	 */
	@Override
	public final void onRequestError(AsyncResult asyncResult) {
		if (!ConnectivityMonitor.getInstance(context).isConnected()) {
			ToastUtil.showToastRes(R.string.netork_no_conn);
		} else if (asyncResult.error instanceof BlackListException
				|| asyncResult.error instanceof MessageClosedException) {
			ToastUtil.showToast(asyncResult.error.getMessage());
		} else {
			if (asyncResult.value instanceof PrivateMsgSendModel) {
				ToastUtil.showToastRes(R.string.send_fail);
			} else {
				// Restores the button made unclickable when the follow request was sent.
				updateFollowButton(((UserDetailModel) baseModel)
						.getUserDetail());
				if (asyncResult.error instanceof RequestDeniedException) {
					ToastUtil.showToast(asyncResult.error.getMessage());
				} else if (asyncResult.error instanceof SocketTimeoutException) {
					ToastUtil.showToastRes(R.string.user_follow_timeout);
				} else {
					// followModel.isFollowing() picks the follow-failed text when true and the
					// cancel-follow-failed text otherwise.
					if (followModel.isFollowing()) {
						ToastUtil.showToastRes(R.string.user_follow_failed);
					} else {
						ToastUtil.showToastRes( R.string.user_cancel_follow_failed);
					}
				}
			}
		}
	}

	/**
	 * Switches the page to another user. name, sourceId and fromProfile are updated on every call.
	 * The reload work runs only when the models exist and the uid is new. That work clears the
	 * photo list, blanks the header, points the models at the new uid and re-sends both search
	 * requests.
	 */
	public final void setUser(String uid, String name, int fromPage,
			boolean fromProfile) {
		String oldUserId = userId;
		this.userId = uid;
		this.userName = name;
		// 1001 is this page's own type; it is not stored as sourceId so the earlier source page
		// is kept.
		if (fromPage != 1001) {
			this.sourceId = fromPage;
		}
		this.fromProfile = fromProfile;
		// Example: calling setUser("42", ...) while "42" is shown skips the reload; calling it
		// while "7" is shown reloads everything.
		if (dataModel != null && (oldUserId == null || !oldUserId.equals(userId))) {
			dataModel.clearItems();
			startRefresh();
			// Before onCreateView the container is null, so the header views are blanked only once
			// they exist.
			if (container != null) {
				nameView.setText("");
				nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				descriptionView.setText("");
				photoCountView.setText("");
				replyCountView.setText("");
				followCountView.setText("");
				followButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				followButton.setText("");
				followedCountView.setText("");
				goddessCountView.setText("");
				viewedCountView.setText("");
			}
			((UserDetailModel) baseModel).setCurrentUid(userId);
			((UserPhotosModel) dataModel).resetCounts();
			((UserPhotosModel) dataModel).setUserInfo(userId, userName);
			goddessLoader.setSearchParams(userId, 5);
			fansLoader.setSearchParams(userId, 3);
			ModelMsgCenter.getInstance().sendRequest(context, goddessLoader);
			ModelMsgCenter.getInstance().sendRequest(context, fansLoader);
			// A page already showing is not added again, so no onResume loads the new user.
			if (isResumed()) {
				loadPendingData(this);
			}
		}

		// titleView is set only in onCreateView, so the title is refreshed only once the views
		// exist.
		if (titleView != null) {
			updateTitle();
		}
	}

	/**
	 * Only the message sender is told apart; a success from any other model is treated as
	 * follow-related and refreshes the button.
	 */
	@Override
	public final void onRequestSuccess(Object model) {
		if (model instanceof PrivateMsgSendModel) {
			ToastUtil.showToastRes(R.string.send_success);
			// The text is cleared only after a confirmed send, so a failed message stays in the
			// box for another try.
			this.messageEdit.setText("");
		} else {
			UserDetailInfo userDetail = ((UserDetailModel) baseModel)
					.getUserDetail();
			// The success toast shows only when the detail now reads as followed, so a successful
			// unfollow shows none.
			if (userDetail != null && userDetail.isFollowed()) {
				ToastUtil.showToastIfAttached(this,
						R.string.user_follow_success);
			}
			updateFollowButton(userDetail);
		}
	}

	/**
	 * Reapplies the follow button and avatar from the current detail, which may be null, then
	 * posts HomeGuideCheckRunnable to run 500 ms later.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		UserDetailInfo userDetail = ((UserDetailModel) baseModel)
				.getUserDetail();
		updateFollowButton(userDetail);
		loadAvatar((userDetail != null ? userDetail.getAvatar() : null),
				avatarView, imageOptions);
		new Handler().postDelayed(new HomeGuideCheckRunnable(this), 500L);
	}
}
