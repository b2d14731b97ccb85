/*
 * Shows the replies list with pull-to-refresh, a slide-out action menu per row and a bottom reply
 * box. The base fragment's dataModel is a ReplyListModel, and its refresh, paging and request
 * results come back through onListRefreshed, onPageAppended, onRefreshFailed and onRequestSuccess,
 * since all three models share uiHandler. showReplyInput stores the reply being answered, and the
 * commit button sends a PhotoActionModel request for that target. Deletions go through
 * requestDeleteReply, and on success the reply is removed from the model.
 */
package com.lanrimex.lepai.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.lepai.AppPrefs;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.model.PhotoActionModel;
import com.lanrimex.lepai.model.ReplyDeleteModel;
import com.lanrimex.lepai.model.ReplyItem;
import com.lanrimex.lepai.model.ReplyListModel;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.ToastUtil;
import com.lanrimex.lepai.widget.ActionSlideExpandableListView;
import com.lanrimex.lepai.widget.ViewTagHolder;

// 回复列表界面
public class ReplyListFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = ReplyListFragment.class.getSimpleName();
	ActionSlideExpandableListView replyListView;
	private ImageView loadingIcon;
	private TextView loadingTips;
	private TextView titleText;
	private EditText replyInput;
	private LinearLayout replyInputFrame;
	/**
	 * Reply currently being answered; null whenever the input box is hidden, which makes the
	 * commit button refuse to send.
	 */
	private ReplyItem replyTarget;
	/**
	 * The adapter is built with the field initializers, so it exists before onViewInflated
	 * attaches it.
	 */
	private ReplyListAdapter adapter = new ReplyListAdapter(this);
	private PhotoActionModel replyRequest;
	ReplyDeleteModel deleteRequest;

	// ====================== Private Common Methods ======================
	private boolean hideKeyboard() {
		// Returns true only when the soft keyboard was active on the reply box and a hide was
		// requested.
		boolean hidden = false;
		if (replyInput != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive(replyInput)) {
				hidden = true;
				imm.hideSoftInputFromWindow(replyInput.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return hidden;
	}

	void showReplyInput(ReplyItem reply, boolean show) {
		if (show) {
			replyInputFrame.setVisibility(View.VISIBLE);
			String prefix = context.getResources().getString(
					R.string.reply_prefix);
			// The hint reads the reply_prefix string followed by the replied user's name, so reply
			// must be non-null when show is true.
			replyInput.setHint(prefix + reply.getUser());
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state rather than forcing it open.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			replyInput.requestFocus();
			replyTarget = reply;
		} else {
			hideKeyboard();
			replyInputFrame.setVisibility(View.GONE);
			replyTarget = null;
		}
	}

	// Sends the request that deletes a reply
	static boolean requestDeleteReply(ReplyListFragment fragment, String mid, String replyId) {
		// Returns whether ModelMsgCenter accepted the request; the list itself changes only later,
		// in onRequestSuccess.
		fragment.deleteRequest.setIds(mid, replyId);
		return ModelMsgCenter.getInstance().sendRequest(fragment.context, fragment.deleteRequest);
	}

	// ===================== Override Base Class Methods ========================
	/** 抽象类：初始化 */
	@Override
	public void onViewInflated() {
		// Wiring runs once; the null check keeps repeated inflation callbacks from adding
		// listeners or footers again.
		if (replyListView == null) {
			replyListView = (ActionSlideExpandableListView) container
					.findViewById(R.id.reply_list);
			// The load-more footer is added before setAdapter, which older ListView versions
			// require for footers.
			if (replyListView.getFooterViewsCount() == 0) {
				replyListView.addFooterView(loadMoreView);
			}
			replyListView.setClickable(false);
			replyListView.setAdapter(adapter);

			// The three ids are the menu buttons whose taps the list reports to ReplyMenuListener.
			replyListView.setActionListener(new ReplyMenuListener(this),
					R.id.reply_menu_view_photo, R.id.reply_menu_reply,
					R.id.reply_menu_delete);
			replyListView.setOnRefreshListener(new PullRefreshListener(this));
			replyListView.setOnScrollListener(scrollPauseListener);

			loadingIcon = (ImageView) loadMoreView
					.findViewById(R.id.loaing_icon);
			loadingTips = (TextView) loadMoreView
					.findViewById(R.id.loading_more_tips);
		}
	}

	@Override
	public void onListRefreshed() {
		showLoading(false);
		// An empty result reuses the load-more footer as an empty-state message with no icon.
		if (adapter.getCount() == 0) {
			if (replyListView.getFooterViewsCount() == 0) {
				replyListView.addFooterView(loadMoreView);
			}
			loadMoreView.setVisibility(View.VISIBLE);
			loadingTips.setText(R.string.reply_no_replys);
			loadingIcon.setImageBitmap(null);
		} else {
			loadingTips.setText("");
		}
		adapter.notifyDataSetChanged();
		// Ends the pull-to-refresh indicator after the adapter is told about the new data.
		replyListView.onRefreshComplete();
	}

	@Override
	public int getFragmentId() {
		return 1007;
	}

	@Override
	public void hideReplyInput() {
		// Hiding ignores the reply argument, so null is accepted here.
		showReplyInput(null, false);
	}

	@Override
	public void onDetailLoaded() {
	}

	// Drops the bitmaps of the visible list items
	@Override
	public void recycleImages() {
		// Only rows currently attached to the list are visited, and rows whose tag is not a
		// ViewTagHolder are skipped.
		if (replyListView != null) {
			int count = replyListView.getListChildCount();
			for (int i = 0; i < count; i++) {
				View view = replyListView.getListChildAt(i);
				if (view != null) {
					Object tag = view.getTag();
					if (tag instanceof ViewTagHolder) {
						ReplyViewHolder holder = (ReplyViewHolder) ((ViewTagHolder) tag).getHolder();
						holder.avatarView.setImageBitmap(null);
						holder.miniPhotoView.setImageBitmap(null);
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (container != null) {
			// The root view is inflated once and kept in this.container, so returning to this
			// fragment reuses the same views and their listeners.
			if (this.container == null) {
				this.container = (ViewGroup) inflater.inflate(
						R.layout.all_reply_frame, null, false);

				ImageButton backButton = (ImageButton) this.container
						.findViewById(R.id.title_button_left);
				ImageButton rightButton = (ImageButton) this.container
						.findViewById(R.id.title_button_right);
				titleText = (TextView) this.container
						.findViewById(R.id.title_text);
				backButton.setImageResource(R.drawable.back_btn_selector);
				backButton.setOnClickListener(this);
				rightButton.setVisibility(View.INVISIBLE);
				titleText.setText(R.string.reply_list_title);

				replyInputFrame = (LinearLayout) this.container
						.findViewById(R.id.reply_input_frame);
				this.container.findViewById(R.id.space_filling)
						.setOnClickListener(this);
				this.container.findViewById(R.id.rl_reply_commit_btn)
						.setOnClickListener(this);
				this.container.findViewById(R.id.msgtab_privmsg)
						.setOnClickListener(this);
				replyInput = (EditText) this.container
						.findViewById(R.id.rl_reply_input);
				replyInput.addTextChangedListener(new TextLimitWatcher(this));
			}
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// The three models are created together, only once, all posting to uiHandler.
		if (null == dataModel) {
			dataModel = new ReplyListModel(context, uiHandler);
			replyRequest = new PhotoActionModel(context, uiHandler);
			deleteRequest = new ReplyDeleteModel(context, uiHandler);
		}
	}

	@Override
	public void onRefreshFailed(Object result) {
		super.onRefreshFailed(result);
		replyListView.onRefreshComplete();
	}

	@Override
	public void onPageAppended(boolean moreAvailable) {
		// When no further page exists the footer is removed so no more loading is shown.
		if (!moreAvailable && replyListView.getFooterViewsCount() > 0) {
			replyListView.removeFooterView(loadMoreView);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestSuccess(Object item) {
		// Both request models report through this method, so the result's type decides the action.
		if (item instanceof PhotoActionModel) {
			ToastUtil.showToastIfAttached(this, R.string.reply_success);
			replyInput.setText(null);
			showReplyInput(null, false);
		} else if (item instanceof ReplyDeleteModel) {
			String replyId = ((ReplyDeleteModel) item).getReplyId();
			ReplyListModel replyModel = (ReplyListModel) dataModel;
			replyModel.removeReplyById(replyId);
			// The row menu selection is cleared so no expanded menu stays on a removed row.
			replyListView.getExpandableAdapter().clearSelection();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showLoadingMore(boolean show) {
		if (show) {
			if (replyListView.getFooterViewsCount() == 0) {
				replyListView.addFooterView(loadMoreView);
			}
			loadMoreView.setVisibility(View.VISIBLE);
			loadingTips.setText(R.string.loading_more_tips);
			loadingIcon.setImageResource(R.drawable.load3);
			startLoadingAnimation(loadingIcon);
		} else if (replyListView.getFooterViewsCount() > 0) {
			replyListView.removeFooterView(loadMoreView);
		}
	}

	@Override
	public void onClick(View v) {
		// All clicks, including back, are ignored until the first data load completes.
		if (!isDataLoaded()) {
			return;
		}
		int id = v.getId();
		switch (id) {
		case R.id.title_button_left:
			((BeautyHunting) getActivity()).goBack();
			break;
		case R.id.space_filling:
			showReplyInput(null, false);
			break;
		case R.id.rl_reply_commit_btn:
			String content = replyInput.getText().toString();
			// Blank or whitespace-only text, or no reply target, shows a toast instead of sending.
			if (AppUtil.isEmpty(content.trim()) || null == replyTarget) {
				ToastUtil.showToastIfAttached(this, R.string.empty_comment);
			} else {
				// Line breaks and tabs are stripped, not replaced, e.g. "hi\nthere\t" becomes
				// "hithere".
				content = content.replaceAll("\n", "").replaceAll("\r", "")
						.replaceAll("\t", "");
				String mid = replyTarget.getMid();
				String uid = replyTarget.getUid();
				String replyId = replyTarget.getReplyId();
				replyRequest.setExtraParams(mid, content, uid, replyId);
				ModelMsgCenter.getInstance().sendRequest(context,
						replyRequest);
			}
			break;
		case R.id.msgtab_privmsg:
			AppPrefs.getInstance(getActivity());
			// When private messages are disabled a confirmation dialog is shown whose positive
			// button goes to PrivmsgEnableConfirmListener; otherwise fragment 8 is opened with no
			// transition.
			if (!AppPrefs.isPrivmsgEnabled()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage(
						R.string.privmsg_dialog_confirm)
						.setPositiveButton(R.string.confirm,
								new PrivmsgEnableConfirmListener(this))
						.setNegativeButton(R.string.cancel, null).create()
						.show();
			} else {
				((BeautyHunting) getActivity()).switchToFragmentById(8, TransitionType.NONE);
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The keyboard is hidden whenever the fragment pauses so it does not stay over the next
		// screen.
		hideKeyboard();
	}

}
