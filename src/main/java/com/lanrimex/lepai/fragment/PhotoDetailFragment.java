/*
 * Runs the photo detail screen. The base-class model, a PhotoDetailModel, loads the photo's header
 * data, and the list model, a PhotoReplyListModel, pages in comments; both report back through
 * callbacks such as onDetailLoaded, onRepliesLoaded and onPageAppended. Fields copied by
 * setPhotoItem fill the headline in onCreateView, onResume and onDetailLoaded, and onResume also
 * counts a view, fetches the photo file when it is not on disk, and refreshes data. Taps lead to a
 * like, a posted comment, a profile, video playback, or a menu that views, shares, saves, reports
 * or deletes. Navigation and refresh requests reach the host through actionListener.onAction,
 * tagged with sourceId.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.ImageActivity;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.ShareActivity;
import com.lanrimex.lepai.VideoPlayActivity;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.error.ApiException;
import com.lanrimex.lepai.error.AsyncResult;
import com.lanrimex.lepai.util.ToastUtil;

import java.io.File;

/**
 * Detail screen for one photo or video: a headline block (photo, avatar, like count, description)
 * over a paged comment list, plus a reply box. Set the item with setPhotoItem or setPhotoData
 * before the view is built, because onCreate and onResume read those fields.
 */
public class PhotoDetailFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnClickListener {
	/**
	 * Log tag used by insertImage and DelayedCommentRunnable.
	 */
	public static final String TAG = PhotoDetailFragment.class.getSimpleName();
	/**
	 * Photo id used as the reply query and for the like, report and delete requests;
	 * onBackKeyPressed prefixes it with lik or del.
	 */
	private String mid;
	/**
	 * Owner's uid, compared with the logged-in uid to block self-likes and to drop the delete menu
	 * entry.
	 */
	private String uid;
	/**
	 * Image URL shown full width, passed to the viewer and share screens, and given to
	 * logPhotoLike.
	 */
	String screen;
	private com.lanrimex.lepai.model.PhotoActionModel commentSubmitter;
	private com.lanrimex.lepai.model.ReportModel reportModel;
	private com.lanrimex.lepai.model.PhotoDeleteModel deleteModel;
	/**
	 * Description shown under the photo and sent as the share content.
	 */
	private String abs;
	private String url;
	LinearLayout headlineLayout;
	private int screenWidth;
	private ImageView fullPhotoView;
	private ListView listContent;
	private EditText replyEdit;
	private RelativeLayout wholeLayout;
	private TextView commentCountText;
	/**
	 * Like counter; package-visible so LikeHandler can redraw and animate it.
	 */
	CheckedTextView kissCount;
	/**
	 * Second copy of the counter, changed only when updateLikeCount gets addLike true.
	 */
	private CheckedTextView fakeKissCount;
	private TextView descriptionText;
	private ImageView avatarView;
	private ImageView voiceIcon;
	private TextView titleText;
	/**
	 * Player view owned by the host activity and fetched in onCreate.
	 */
	BVideoView videoView;
	protected com.lanrimex.lepai.model.PhotoClickModel viewCountModel;
	private ImageButton rightButton;
	private LinearLayout replyLayout;
	/**
	 * Holds 20000 until onActivityResult sees request 10001 answered with 20001; onResume then opens
	 * the profile once and resets it to 20000.
	 */
	private int pendingResultCode = 20000;
	/**
	 * True while the reply field has focus; a touch scroll hides the keyboard only when this is
	 * false.
	 */
	private boolean commentBoxShown = false;
	/**
	 * Set at the end of onPause and cleared in onResume. While true, onBackKeyPressed stops early,
	 * and delete and comment results skip their follow-up.
	 */
	private boolean paused = false;
	/**
	 * Photo's pixel size taken from the item; onResume uses the ratio to size the full photo, and
	 * 0 in either field means unknown.
	 */
	private int photoWidth = 0;
	private int photoHeight = 0;
	/**
	 * Owner's name for the title; onDetailLoaded replaces it with the model's nickname when that
	 * is non-empty.
	 */
	String user;
	/**
	 * Set by LikeHandler on success. It adds 1 to the shown count and makes onBackKeyPressed
	 * report the mid with a lik prefix.
	 */
	boolean liked = false;
	/**
	 * Set by onGetInfoFailed. While true, clicks other than back are ignored, and onBackKeyPressed
	 * reports the photo with a "del" prefix.
	 */
	boolean actionPending = false;
	private CommentScrollListener scrollListener = new CommentScrollListener();
	/** 当前显示的图片条目 */
	private com.lanrimex.lepai.model.DisplayItem photoItem = null;
	/**
	 * Reacts to the comment list's scroll state: a fling hides the keyboard, idle loads the next
	 * page, and a touch scroll may drop the headline's bottom padding. Nothing happens until
	 * isDataLoaded().
	 */
	private class CommentScrollListener implements AbsListView.OnScrollListener {
		private CommentScrollListener() {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (isDataLoaded()) {
				listContent.setClickable(false);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isDataLoaded()) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					hideKeyboard();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// More pages are asked for only once the first page returned rows; with 0
					// items, idle does nothing.
					if (dataModel.getItemCount() > 0) {
						loadNextPage();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (replyLayout != null) {
						int yFirst = replyLayout.getTop();
						int rPd = replyLayout.getPaddingBottom();
						if (headlineLayout != null) {
							int hPd = headlineLayout.getPaddingBottom();
							int scrollY = listContent.getScrollY();
							// Zeroes the headline padding and the reply bar's bottom margin when
							// the reply bar's top, less the list scroll and its own bottom
							// padding, is still greater than the headline padding. E.g. top 800,
							// scrollY 0 and padding 20 give 780, which beats an hPd of 100, so
							// both are zeroed.
							if (yFirst - scrollY - rPd > hPd) {
								headlineLayout.setPadding(0, 0, 0, 0);
								((ViewGroup.MarginLayoutParams) replyLayout
										.getLayoutParams()).bottomMargin = 0;
							}
						}
					}
					// Keeps the keyboard up while the user is typing a reply.
					if (!commentBoxShown) {
						hideKeyboard();
					}
					listContent.setClickable(false);
					break;
				}
			}
		}

	}

	/**
	 * Reset to 0 in onPause(); nothing here reads it.
	 */
	private int playState = 0;
	/** 0：播放页面在前台，1：播放页面在后台，2：播放页面不可见但没有关闭 */
	int videoVisibility = 2;

	/**
	 * Hides the loading overlay on the base class's automatic load; data is requested in onResume()
	 * after the photo has been set.
	 */
	public PhotoDetailFragment() {
		loadingVisible = false;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		// The view tree is kept in the base class's container and reused on later calls, so these
		// lookups and listeners are set once per instance.
		if (this.container == null) {
			this.container = (ViewGroup) inflater.inflate(R.layout.photo_detail, null,
					false);
			// The headline is inflated detached and given AbsListView params, which a view shown
			// as a ListView row needs.
			headlineLayout = (LinearLayout) inflater.inflate(
					R.layout.photo_detail_headline, null);
			headlineLayout.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			titleText = (TextView) this.container.findViewById(R.id.title_text);
			titleText.setText(user);

			ImageButton imgBtn = null;
			// init title
			imgBtn = (ImageButton) this.container.findViewById(R.id.title_button_left);
			imgBtn.setImageResource(R.drawable.back_btn_selector);
			imgBtn.setOnClickListener(this);
			rightButton = (ImageButton) this.container.findViewById(R.id.title_button_right);
			rightButton.setImageResource(R.drawable.more_btn_selector);
			rightButton.setOnClickListener(this);

			listContent = (ListView) this.container
					.findViewById(R.id.list_content);
			// commentAdapter and scrollListener are field initializers, so they already exist
			// here.
			listContent.setAdapter(commentAdapter);
			listContent.setOnScrollListener(scrollListener);
			listContent.requestChildFocus(headlineLayout, null);
			listContent.setClickable(false);
			
			wholeLayout = (RelativeLayout) this.container
					.findViewById(R.id.whole_layout);

			voiceIcon = (ImageView) headlineLayout.findViewById(R.id.voice_icon);
			voiceIcon.setOnClickListener(this);
			kissCount = (CheckedTextView) headlineLayout
					.findViewById(R.id.kiss_count);
			fakeKissCount = (CheckedTextView) headlineLayout
					.findViewById(R.id.fake_kiss_count);
			descriptionText = (TextView) headlineLayout
					.findViewById(R.id.pd_photo_discription);
			wholeLayout.setOnClickListener(this);

			Button replyCommit = (Button) this.container
					.findViewById(R.id.pd_reply_commit_btn);
			replyCommit.setOnClickListener(this);

			avatarView = (ImageView) headlineLayout
					.findViewById(R.id.pd_user_avatar);
			avatarView.setOnClickListener(this);
			replyEdit = (EditText) this.container
					.findViewById(R.id.pd_reply_content);
			replyEdit.setOnFocusChangeListener(new ReplyFocusListener(this));
			replyEdit.setOnClickListener(this);
			replyEdit.addTextChangedListener(new ReplyTextWatcher(this));
			commentCountText = (TextView) headlineLayout
					.findViewById(R.id.pd_comment_count);
		}

		// Hidden on every create; changeVideoContainerState shows it again only when
		// videoVisibility is 0. videoView comes from the host activity in onCreate, which must
		// run before this.
		videoView.setVisibility(View.GONE);
		headlineLayout.setVisibility(View.VISIBLE);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request and result pair counts. pendingResultCode is acted on in onResume().
		if (10001 == requestCode
				&& 20001 == resultCode) {
			pendingResultCode = 20001;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each create starts unliked and unblocked, even when the models are kept.
		liked = false;
		actionPending = false;

		// Models are built once per instance, so a re-created view keeps the loaded data; all of
		// them are given uiHandler.
		if (dataModel == null) {
			// List model
			baseModel = new com.lanrimex.lepai.model.PhotoDetailModel(context, uiHandler, mid);
			dataModel = new com.lanrimex.lepai.model.PhotoReplyListModel(context, uiHandler, mid);
			commentSubmitter = new com.lanrimex.lepai.model.PhotoActionModel(context, uiHandler);
			reportModel = new com.lanrimex.lepai.model.ReportModel(context, uiHandler);
			deleteModel = new com.lanrimex.lepai.model.PhotoDeleteModel(context, uiHandler);
			viewCountModel = new com.lanrimex.lepai.model.PhotoClickModel(context, uiHandler);
			if (photoItem != null) {
				setPhotoItem(photoItem, sourceId);
			}
		}

		// Assumes the host is BeautyHunting; onCreateView reads videoView right after this.
		videoView = ((BeautyHunting)getActivity()).getVideoView();
	}

	@Override
	public final void onRequestError(AsyncResult result) {
		// Order matters. Being offline beats every other error, and a blacklist error shows its
		// own message. Only the remaining errors reach the base handler, after the keyboard is
		// hidden for a login-required error.
		if (!ConnectivityMonitor.getInstance(context).isConnected()) {
			ToastUtil.showToastRes(R.string.netork_no_conn);
		} else if (result.error instanceof com.lanrimex.lepai.error.BlackListException) {
			ToastUtil.showToast(result.error.getMessage());
		} else {
			if (result.error instanceof com.lanrimex.lepai.error.LoginRequiredException) {
				hideKeyboard();
			}
			super.onRequestError(result);
		}
	}

	/**
	 * Prefers the avatar from the loaded detail and falls back to the item's when that is null or
	 * empty. Nothing is shown if both are null or the view is not built.
	 */
	private void loadAvatar() {
		String avatar = ((com.lanrimex.lepai.model.PhotoDetailModel) baseModel).getAvatar();
		if (avatar == null || avatar.isEmpty()) {
			avatar = photoItem.getAvatar();
		}
		if (avatar != null && avatarView != null) {
			displayImage(avatar, avatarView, headOptions, selfTimerHeadListener);
		}
	}

	/**
	 * Copies the item's fields, and if the models exist, clears the old comments and resets the
	 * headline so the previous photo's data never shows. sourceId, the page this one was opened
	 * from, is kept and passed back in onAction calls.
	 */
	public final void setPhotoItem(com.lanrimex.lepai.model.DisplayItem item, int sourceId) {
		uid = item.getUid();
		user = item.getUser();
		photoWidth = item.getWidth();
		photoHeight = item.getHeight();
		mid = item.getMid();
		screen = item.getScreen();
		url = item.getUrl();
		abs = item.getAbs();
		photoItem = item;
		this.sourceId = sourceId;
		// Before onCreate creates the models, only the fields are stored; onCreate then builds
		// them and calls this again to hand them the doc id.
		if (dataModel != null) {
			dataModel.clearItems();
			commentAdapter.notifyDataSetChanged();
			if (container != null) {
				commentCountText.setText(R.string.pd_no_comment);
				fakeKissCount.setText("");
				kissCount.setText("");
				avatarView.setImageResource(R.drawable.default_head);
				commentCountText.setText(R.string.pd_no_comment);
				// Shows the new item's avatar at once when the detail model has none.
				loadAvatar();
			}
			((com.lanrimex.lepai.model.PhotoDetailModel) baseModel).setPhotoId(mid);
			((com.lanrimex.lepai.model.PhotoReplyListModel) dataModel).setQuery(mid);
			((com.lanrimex.lepai.model.PhotoDetailModel) baseModel).setDocId(photoItem.getDocId());
			((com.lanrimex.lepai.model.PhotoReplyListModel) dataModel).setDocId(photoItem.getDocId());
			viewCountModel.setDocId(photoItem.getDocId());
		}
	}

	/**
	 * Variant for when only an id is known: after setPhotoItem gave the item, the id and screen
	 * come from here. photoHeight 0 makes onResume() fall back to WRAP_CONTENT.
	 */
	public final void setPhotoData(String mid, int sourceId, String screenUrl) {
		this.mid = mid;
		this.sourceId = sourceId;
		screen = screenUrl;
		url = "";
		photoHeight = 0;
		if (dataModel != null) {
			dataModel.clearItems();
			commentAdapter.notifyDataSetChanged();
			if (container != null) {
				commentCountText.setText(R.string.pd_no_comment);
				fakeKissCount.setText("");
				kissCount.setText("");
				titleText.setText("");
				avatarView.setImageResource(R.drawable.default_head);
				commentCountText.setText(R.string.pd_no_comment);
				descriptionText.setText("");
			}
			((com.lanrimex.lepai.model.PhotoDetailModel) baseModel).setPhotoId(this.mid);
			((com.lanrimex.lepai.model.PhotoReplyListModel) dataModel).setQuery(this.mid);
		}
	}

	/**
	 * Redraws the rows and hides the load-more tip whether or not more pages remain.
	 */
	@Override
	public final void onPageAppended(boolean moreAvailable) {
		commentAdapter.notifyDataSetChanged();
		showLoadingMore(false);
	}

	/**
	 * Hides the soft keyboard only if it is serving the reply field, then moves focus to the
	 * title, taking it from the reply field.
	 */
	final void hideKeyboard() {
		if (replyEdit != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive(replyEdit)) {
				imm.hideSoftInputFromWindow(replyEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		focusTitle();
	}

	/**
	 * Called on every focus change of the reply field: the comment box counts as shown while the
	 * field has focus.
	 */
	final void handleReplyFocus() {
		commentBoxShown = replyEdit.hasFocus();
	}

	/**
	 * Hides the reply bar and the keyboard before handing off to the profile page.
	 */
	private void openProfile() {
		if (replyLayout != null) {
			replyLayout.setVisibility(View.INVISIBLE);
			commentBoxShown = false;
		}
		hideKeyboard();
		// Action 102 takes the user name and uid, as the comment avatar listener passes them.
		actionListener.onAction(102, sourceId, photoItem.getUser(), photoItem.getUid());
	}

	/**
	 * Starts VideoPlayActivity with the item as a bundle. NEW_TASK is needed because the start
	 * goes through context, not an activity. The activity is still required for the fade
	 * transition, so a detached fragment does nothing.
	 */
	private void playVideo(Activity activity) {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setClass(context, VideoPlayActivity.class);
			intent.putExtra("video_item", photoItem.toBundle());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	@Override
	public void onClick(View v) {
		if (actionPending) {
			if (v.getId() == R.id.title_button_left) {
				onBackKeyPressed();
			}
			return;
		}
		// No tap reacts until the base class reports data loaded.
		if (!isDataLoaded()) {
			return;
		}
		int id = v.getId();
		FragmentActivity activity = getActivity();
		switch (id) {
		case R.id.title_button_right:
			// The last entry, delete, is offered only on my own photo.
			String[] actions = context.getResources().getStringArray(R.array.pd_actions);
			if (!TextUtils.equals(IdentityManager.getInstance(context).getUid(), uid)) {
				// E.g. a five-entry array drops to four, so which value 4, delete, cannot be
				// chosen.
				actions = java.util.Arrays.copyOf(actions, actions.length - 1);
			}
			new AlertDialog.Builder(activity).setItems(actions, this).show();
			break;
		case R.id.kiss_count:
			if (TextUtils.equals(IdentityManager.getInstance(v.getContext())
					.getUid(), uid)) {
				ToastUtil.showToastIfAttached(this, R.string.cannot_like_self);
			} else if (liked) {
				ToastUtil.showToastIfAttached(this, R.string.cannot_like_twice);
			} else {
				if (activity != null) {
					// The result arrives in LikeHandler, which sets liked on success.
					com.lanrimex.lepai.util.LikeUpdater.enqueueLike(mid, activity, likeHandler, photoItem.doc_id);
				}
				if (screen != null) {
					com.lanrimex.lepai.uploadlog.LogUploader.getInstance(context).logPhotoLike(com.lanrimex.lepai.util.TimeUtil.currentTimeMillis(), screen);
				}
			}
			break;
		case R.id.voice_icon:
			playVideo(activity);
			break;
		case R.id.pd_reply_commit_btn:
			// When logged out, the login screen opens and the typed text stays in the field.
			if (activity != null && !IdentityManager.getInstance(activity)
					.isLoggedIn()) {
				hideKeyboard();
				activity.startActivity(new Intent(activity,
						com.lanrimex.lepai.LoginEntryActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			}
			String content = replyEdit.getText().toString();
			// Text of only whitespace is refused before any request.
			if (com.lanrimex.lepai.util.AppUtil.isEmpty(content.trim())) {
				ToastUtil.showToastIfAttached(this, R.string.empty_comment);
				break;
			}
			// 本地去掉空白字符
			String lContent = content.replaceAll("\n", "");
			lContent = lContent.replaceAll("\r", "");
			lContent = lContent.replaceAll("\t", "");
			// Spaces are kept. The result arrives in the last branch of onRequestSuccess, which
			// clears the field and reloads.
			commentSubmitter.setActionParams(mid, lContent, photoItem.getDocId());
			com.lanrimex.lepai.model.ModelMsgCenter.getInstance().sendRequest(context, commentSubmitter);
			break;
		// The full photo and the voice icon both start playback.
		case R.id.pd_full_photo:
			playVideo(activity);
			break;
		case R.id.title_button_left:
			onBackKeyPressed();
			break;
		case R.id.pd_user_avatar:
			openProfile();
			break;
		case R.id.title_button_extra:
			openProfile();
			break;
		}
	}

	/** An entry of the right title button's list, in the order of R.array.pd_actions. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// The viewer's right button answers 20001, which opens the owner's home.
			startActivityForResult(new Intent(context, ImageActivity.class).putExtra("img_url", screen), 10001);
			break;
		case 1:
			startActivity(new Intent(context, ShareActivity.class).putExtra("content", abs).putExtra("pic_url", screen));
			break;
		case 2:
			// The screen image is loaded and handed to imageLoadListener instead of being
			// displayed.
			imageLoader.loadImage(screen, imageLoadListener);
			break;
		case 3:
			// Report and delete both answer in onRequestSuccess, told apart by model type.
			reportModel.setReport("photo", mid);
			com.lanrimex.lepai.model.ModelMsgCenter.getInstance().sendRequest(context, reportModel);
			break;
		case 4:
			deleteModel.setMid(mid);
			com.lanrimex.lepai.model.ModelMsgCenter.getInstance().sendRequest(context, deleteModel);
			break;
		}
	}

	/**
	 * Shows the like count: the detail model's count, or the item's when that is 0 or less, plus
	 * one if liked. E.g. model 0, item 998 and liked give 999 at size 11; item 999 and liked give
	 * 1000, shown as 999+ at size 10 with 2dp bottom padding. The kiss counter gets its click
	 * listener only here, so liking works only after the first count update.
	 */
	final void updateLikeCount(boolean addLike) {
		int count = ((com.lanrimex.lepai.model.PhotoDetailModel) baseModel).getKissCount();
		if (count <= 0) {
			count = photoItem.getLikeNum();
		}
		if (liked) {
			count += 1;
		}
		if (count >= 1000) {
			kissCount.setText("999+");
			kissCount.setPadding(0, 0, 0, com.lanrimex.lepai.util.AppUtil.dpToPx(context, 2));
			kissCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			if (addLike) {
				fakeKissCount.setText("999+");
				fakeKissCount.setPadding(0, 0, 0, com.lanrimex.lepai.util.AppUtil.dpToPx(context, 2));
				fakeKissCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			}
		} else {
			kissCount.setText(count + "");
			kissCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			kissCount.setPadding(0, 0, 0, 0);
			if (addLike) {
				fakeKissCount.setText(count + "");
				fakeKissCount.setPadding(0, 0, 0, 0);
				fakeKissCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			}
		}
		kissCount.setOnClickListener(this);
	}

	/*
	 * Handler add like here.
	 */
	private Handler likeHandler = new LikeHandler(this);

	/**
	 * One instance serves every comment avatar; the row is found from the view's tag.
	 */
	View.OnClickListener avatarClickListener = new CommentAvatarClickListener(this);

	private BaseAdapter commentAdapter = new CommentAdapter(this);

	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener = new PhotoSaveListener(this);

	Handler videoStateHandler = new VideoStateHandler(this);

	/**
	 * Results are told apart only by model type. Report and delete each have a branch, and every
	 * other result takes the comment branch.
	 */
	@Override
	public final void onRequestSuccess(Object result) {
		String likedMid = null;
		if (result instanceof com.lanrimex.lepai.model.ReportModel) {
			ToastUtil.showToastIfAttached(this, R.string.pd_report_success);
		} else if (result instanceof com.lanrimex.lepai.model.PhotoDeleteModel) {
			ToastUtil.showToastIfAttached(this, R.string.pd_delete_success);
			if (!isDataLoaded()) {
				return;
			}
			// After a delete, the parent is only told to refresh while the fragment is in the
			// foreground; likedMid carries mid only when the photo was liked.
			if (!paused) {
				if (replyLayout != null) {
					replyLayout.setVisibility(View.INVISIBLE);
					commentBoxShown = false;
				}
				hideKeyboard();
				if (liked) {
					likedMid = mid;
				}
				liked = false;
				// Action 2 with refresh_fragment goes to the source page; the mid is passed only
				// when the photo was liked.
				actionListener.onAction(2, sourceId, likedMid,
						"refresh_fragment");
			}
		} else {
			ToastUtil.showToastIfAttached(this, R.string.send_comment_success);
			hideKeyboard();
			if (!paused) {
				// Clearing the field and reloading are skipped while paused; the next onResume
				// refreshes anyway.
				replyEdit.setText(null);
				refreshData();
			}
		}
	}

	@Override
	public final void onGetInfoFailed(Object obj) {
		// The flag is set for every failure, before its kind is checked.
		actionPending = true;
		if (obj instanceof ApiException) {
			// Posted rather than run directly, so the list and reply bar change after the current
			// callback returns.
			uiHandler.post(new DelayedCommentRunnable(this, obj));
		} else {
			super.onGetInfoFailed(obj);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The profile request from ImageActivity is acted on here, because onActivityResult runs
		// before the fragment resumes.
		if (pendingResultCode == 20001) {
			pendingResultCode = 20000;
			openProfile();
		}
		paused = false;
		if (container != null) {
			// The photo view is looked up on the first resume that has a built view.
			if (fullPhotoView == null) {
				fullPhotoView = (ImageView) headlineLayout
						.findViewById(R.id.pd_full_photo);
				fullPhotoView.setOnClickListener(this);
			}
			screenWidth = com.lanrimex.lepai.util.DeviceInfo.getScreenWidth(context);
			// Scales the photo to the screen width by its aspect ratio: a 1080x1440 photo on a
			// 720-wide screen gives 1440*720/1080 = 960. Multiplying first keeps integer division
			// from truncating the ratio.
			int photoHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (this.photoWidth != 0 && this.photoHeight != 0) {
				photoHeight = this.photoHeight * screenWidth / this.photoWidth;
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					screenWidth, photoHeight);
			fullPhotoView.setLayoutParams(lp);
			fullPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			displayImage(screen, fullPhotoView, imageOptions, selfTimerImageListener);
			descriptionText.setText(abs);
			titleText.setText(user);
		}
		focusTitle();
		// Counts a view of the photo (its click_num) each time the screen returns.
		if (viewCountModel != null) {
			viewCountModel.setDocId(photoItem.getDocId());
			com.lanrimex.lepai.model.ModelMsgCenter.getInstance().sendRequest(context, viewCountModel);
		}
		// A download request is sent only when imageDir plus doc_id is not yet on disk.
		String photoPath = com.lanrimex.lepai.AppPaths.imageDir + photoItem.doc_id;
		File photoFile = new File(photoPath);
		if (!photoFile.exists()) {
			com.lanrimex.lepai.model.PhotoDownloader downloader = new com.lanrimex.lepai.model.PhotoDownloader(context, uiHandler);
			downloader.setPhotoId(photoItem.doc_id);
			com.lanrimex.lepai.model.ModelMsgCenter.getInstance().sendRequest(context, downloader);
		}
		refreshData();
	}

	@Override
	public final void onPause() {
		// Stops playback and resets the voice icon so it shows play on return.
		playState = 0;
		com.lanrimex.lepai.util.PlaybackManager.getInstance().stop();
		if (voiceIcon != null) {
			voiceIcon.clearAnimation();
			voiceIcon.setImageResource(R.drawable.play_icon);
		}
		hideKeyboard();
		super.onPause();
		// paused is set after super.onPause(), so code run during the base pause still sees false.
		paused = true;
	}

	@Override
	public final void onDestroy() {
		if (videoView != null) {
			videoView.setVisibility(View.GONE);
		}
		// A player in front is marked as in the background; other states are kept.
		if (videoVisibility == 0) {
			videoVisibility = 1;
		}
		super.onDestroy();
	}

	@Override
	public final void showLoadingMore(boolean show) {
		if (show) {
			loadMoreView.setVisibility(View.VISIBLE);
		} else {
			loadMoreView.setVisibility(View.GONE);
		}
	}

	/************ data command handler *****************/

	@Override
	public final void onViewInflated() {
		// Adds loadMoreView centered above pd_reply_line, unless a view with id loading_more_tips
		// is already in the container.
		if (container.findViewById(R.id.loading_more_tips) == null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ABOVE, R.id.pd_reply_line);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			container.addView(loadMoreView, lp);
		}
	}

	@Override
	public final void onLoadDone() {
		showLoading(false);
		showLoadingMore(false);
	}

	@Override
	public final void onListRefreshed() {
		showLoading(false);
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onRepliesLoaded() {
		// Uses the server total, not the loaded rows: 45 comments with 20 loaded fill the
		// pd_comment_count format with 45.
		int count = ((com.lanrimex.lepai.model.PhotoReplyListModel) dataModel).getTotalNum();
		if (count <= 0) {
			commentCountText.setText(R.string.pd_no_comment);
		} else {
			String format = context.getResources().getString(R.string.pd_comment_count);
			commentCountText.setText(String.format(format, count));
		}
	}

	@Override
	public final void onBackKeyPressed() {
		// Back does nothing until data is loaded.
		if (!isDataLoaded()) {
			return;
		}
		// The player is marked invisible and stopped even when paused; the callback below needs
		// the fragment in the foreground.
		videoVisibility = 2;
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		if (paused) {
			return;
		}
		hideKeyboard();
		String mid = null;
		// liked wins over actionPending, so a liked photo whose info later failed reports lik plus
		// mid, and neither flag gives null. Both flags are then cleared so the next photo starts
		// fresh.
		if (liked) {
			mid = "lik" + this.mid;
		} else if (actionPending) {
			mid = "del" + this.mid;
		}
		liked = false;
		actionPending = false;
		actionListener.onAction(2,
				sourceId, mid, null);
	}

	@Override
	public final void onDetailLoaded() {
		// liked is reset before the count is drawn, so the model's count is shown without the
		// added 1.
		liked = false;
		com.lanrimex.lepai.model.PhotoDetailModel model = (com.lanrimex.lepai.model.PhotoDetailModel) baseModel;
		uid = photoItem.getUid();
		user = model.getNickName();
		if (user == null || user.isEmpty()) {
			user = photoItem.getUser();
		}
		if (container != null) {
			abs = photoItem.getAbs();
			descriptionText.setText(abs);
			// true also fills the second counter.
			updateLikeCount(true);
			titleText.setText(user);
			loadAvatar();
			showLoading(false);
		}
	}

	@Override
	public final void recycleImages() {
		// Clears the full photo and the avatar bitmaps of the rows now in the list's view
		// hierarchy; rows that are not attached are left alone.
		if (fullPhotoView != null) {
			fullPhotoView.setImageBitmap(null);
			int count = listContent.getChildCount();
			for (int index = 0; index < count; index++) {
				View item = listContent.getChildAt(index);
				if (item != null) {
					// Every list row needs a CommentViewHolder tag; the header row, which has no
					// avatar, is skipped.
					CommentViewHolder holder = (CommentViewHolder) item.getTag();
					if (!holder.isHeader) {
						holder.avatarView.setImageBitmap(null);
					}
				}
			}
		}
	}

	/******************* end handler ******************/

	private void displayImage(String url, ImageView imageView, com.nostra13.universalimageloader.core.DisplayImageOptions options, com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener) {
		imageLoader.displayImage(url, imageView, options, imageListener);
	}

	@Override
	public final int getFragmentId() {
		return 1004;
	}

	/**
	 * Builds a JPEG name with commas turned into underscores: a,b becomes Beauty_a_b.jpg.
	 */
	static String buildImageFileName(String name) {
		return String.format("Beauty_%s.jpg", name.replaceAll(",", "_"));
	}

	/**
	 * Registers a saved JPEG with MediaStore using raw column names, with datetaken set to now and
	 * orientation 0. Any throwable from the insert is logged and swallowed, so callers get no sign
	 * of failure.
	 */
	static void insertImage(ContentResolver resolver, String title, String path, int width, int height, long size) {
		ContentValues values = new ContentValues(9);
		values.put("title", title);
		values.put("_display_name", title + ".jpg");
		values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
		values.put("mime_type", "image/jpeg");
		values.put("orientation", Integer.valueOf(0));
		values.put("_data", path);
		values.put("_size", Long.valueOf(size));
		values.put("width", Integer.valueOf(width));
		values.put("height", Integer.valueOf(height));
		try {
			resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Throwable e) {
			Log.e(TAG, "Failed to write MediaStore" + e);
		}
	}

	/**
	 * Visibility follows videoVisibility alone, so set that field before calling.
	 */
	void changeVideoContainerState(int state) {
		if (videoView != null) {
			if (videoVisibility == 0) {
				videoView.setVisibility(View.VISIBLE);
			} else {
				videoView.setVisibility(View.GONE);
			}
		}
	}

	/** 首次绑定评论条目的视图 */
	void bindCommentView(ViewGroup group, CommentViewHolder holder, int position) {
		// Looks up the row's views once and stores them in the holder for updateCommentView to
		// reuse; isHeader false lets recycleImages clear this avatar.
		holder.isHeader = false;
		com.lanrimex.lepai.model.PhotoReplyItem comment = (com.lanrimex.lepai.model.PhotoReplyItem) dataModel.getItem(position);
		holder.contentView = (TextView) group.findViewById(R.id.pd_photo_comment);
		// Shown as user : comment, with the comment trimmed.
		holder.contentView.setText(comment.getUser() + " : " + comment.getComment().trim());
		holder.timeText = (TextView) group.findViewById(R.id.pd_comment_create_time);
		holder.timeText.setText(comment.getShowTime());
		holder.avatarView = (ImageView) group.findViewById(R.id.pd_comment_avatar);
		// The position is stored as a string tag; CommentAvatarClickListener parses it back to look up
		// the comment.
		holder.avatarView.setTag(String.valueOf(position));
		holder.avatarView.setOnClickListener(avatarClickListener);
		displayImage(comment.getAvatar(), holder.avatarView, headOptions, selfTimerHeadListener);
	}

	/** 复用已有视图刷新评论条目 */
	void updateCommentView(CommentViewHolder holder, int position) {
		// Needs a holder filled by bindCommentView, because it uses the stored views directly.
		holder.isHeader = false;
		com.lanrimex.lepai.model.PhotoReplyItem comment = (com.lanrimex.lepai.model.PhotoReplyItem) dataModel.getItem(position);
		holder.contentView.setText(comment.getUser() + " : " + comment.getComment().trim());
		holder.timeText.setText(comment.getShowTime());
		holder.avatarView.setTag(String.valueOf(position));
		holder.avatarView.setOnClickListener(avatarClickListener);
		displayImage(comment.getAvatar(), holder.avatarView, headOptions, selfTimerHeadListener);
	}

	/**
	 * Shows an ApiException from onGetInfoFailed: it scrolls the list to row 1 at the top, hides
	 * the reply bar, toasts the ErrorHelper message and clears the reply field. Any exception
	 * along the way is logged.
	 */
	final class DelayedCommentRunnable implements Runnable {
		private final Object error;
		private final PhotoDetailFragment fragment;
		DelayedCommentRunnable(PhotoDetailFragment fragment, Object error) {
			this.fragment = fragment;
			this.error = error;
		}

		@Override
		public void run() {
			try {
				listContent.setSelectionFromTop(1, 0);
				if (fragment.replyLayout != null) {
					fragment.replyLayout.setVisibility(View.GONE);
				}
				com.lanrimex.lepai.error.ErrorHelper errorHelper = new com.lanrimex.lepai.error.ErrorHelper(
						context);
				String errorStr = errorHelper.getErrorMsg((ApiException) error);
				ToastUtil.showToast(errorStr);
				fragment.replyEdit.setText(null);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Makes the title focusable in touch mode and requests focus for it, which takes focus off the
	 * reply field.
	 */
	private void focusTitle() {
		if (titleText != null) {
			titleText.setFocusable(true);
			titleText.setFocusableInTouchMode(true);
			titleText.requestFocus();
			titleText.requestFocusFromTouch();
		}
	}	
}
