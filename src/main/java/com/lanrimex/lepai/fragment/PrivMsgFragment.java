/*
 * Shows the list of private message sessions with a pull-to-refresh list, a load-more footer and a
 * reply input box, and forwards taps on the title bar and tabs to the host activity. The
 * PrivMsgSessionAdapter, item click listener and refresh listener all read back from this
 * fragment's dataModel and fields. Views are inflated once into container and wired up in
 * onViewInflated. After that, the model's callbacks (onListRefreshed, onPageAppended,
 * onRefreshFailed, showLoadingMore) adjust the footer and notify the adapter. Replies are sent
 * through ModelMsgCenter, and when the result is a PhotoActionModel the input is cleared and
 * hidden.
 */
package com.lanrimex.lepai.fragment;

import android.content.Context;
import android.graphics.Color;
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.model.PhotoActionModel;
import com.lanrimex.lepai.model.PrivateMsgSessionListModel;
import com.lanrimex.lepai.model.ReplyItem;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.ToastUtil;
import com.lanrimex.lepai.widget.ViewTagHolder;

public class PrivMsgFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Constants
	 */
	private static final String TAG = PrivMsgFragment.class.getSimpleName();

	/**
	 * Member Fields
	 */
	private PullToRefreshListView listView;
	/**
	 * Created at construction, so it exists before the list is wired. Its getCount reads
	 * dataModel, which must be set before the list draws.
	 */
	private PrivMsgSessionAdapter adapter = new PrivMsgSessionAdapter(this);
	
	private LinearLayout replyInputFrame;
	private EditText replyInput;
	/**
	 * Target of the next reply; sending is refused while it is null.
	 */
	private ReplyItem selectedReply;
	private PhotoActionModel replyModel;

	private ImageView loadingIcon;
	private TextView loadingTips;

	private TextView titleText;
	private TextView replyTab;
	private TextView privMsgTab;

	/**
	 * Inner Methods
	 */
	private boolean hideKeyboard() {
		// Returns true only when the keyboard was active for replyInput and a hide was requested.
		boolean modified = false;
		InputMethodManager inputMethodManager;
		if (replyInput != null) {
			inputMethodManager = (InputMethodManager) context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null && inputMethodManager.isActive(replyInput)) {
				modified = true;
				inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return modified;
	}

	/**
	 * Closes the keyboard before hiding the frame, then drops the reply target so a later send
	 * without a new target is refused.
	 */
	private void resetReplyBox() {
		this.hideKeyboard();
		this.replyInputFrame.setVisibility(View.GONE);
		this.selectedReply = null;
	}


	/**
	 * External Methods
	 */
	@Override
	public final void onViewInflated() {
		// Runs its setup only once; listView stays set afterwards, so repeated inflation callbacks
		// do nothing.
		if (this.listView == null) {
			this.listView = (PullToRefreshListView) this.container.findViewById(R.id.privmsg_list);
			// The footer is added before setAdapter because on older ListView versions footers
			// cannot be added after an adapter is set.
			if (this.listView.getFooterViewsCount() == 0) {
				this.listView.addFooterView(this.loadMoreView);
			}
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(new PrivMsgItemClickListener(this));
			this.listView.setOnRefreshListener(new RefreshListener(this));

			this.listView.setOnScrollListener(this.scrollPauseListener);
			this.listView.setOnLastItemVisibleListener(loadMoreListener);

			this.loadingIcon = (ImageView)this.loadMoreView.findViewById(R.id.loaing_icon);
			this.loadingTips = (TextView)this.loadMoreView.findViewById(R.id.loading_more_tips);
		}
	}

	@Override
	public final void onListRefreshed() {
		this.showLoading(false);
		// With no sessions the footer becomes an empty-state message with its icon cleared.
		// Otherwise only the tip text is blanked, and footer visibility is left to the load-more
		// callbacks.
		if (this.adapter.getCount() == 0) {
			if (this.listView.getFooterViewsCount() == 0) {
				this.listView.addFooterView(this.loadMoreView);
			}
			this.loadMoreView.setVisibility(View.VISIBLE);
			this.loadingTips.setText(R.string.privmsg_no_msgs);
			this.loadingIcon.setImageBitmap(null);
		} else {
			this.loadingTips.setText("");
		}
		this.adapter.notifyDataSetChanged();
		// Ends the pull-to-refresh state once the list is refreshed.
		this.listView.onRefreshComplete();
	}

	@Override
	public final int getFragmentId() {
		return 1012;
	}
	
	@Override
	public final void hideReplyInput() {
		this.resetReplyBox();
	}

	@Override
	public final void onDetailLoaded() {
	}
	
	@Override
	public final void recycleImages() {
		final int count;
		if (this.listView != null) {
			// Walks only the child views currently attached and clears their avatar bitmaps; rows
			// whose tag is not a ViewTagHolder are skipped.
			count = this.listView.getListChildCount();
			for (int index=0; index<count; ++index) {
				final View child = this.listView.getListChildAt(index);
				if (child != null) {
					final Object tag = child.getTag();
					if (tag instanceof ViewTagHolder) {
						// The cast holds because PrivMsgSessionAdapter always stores a
						// PrivMsgSessionHolder inside the ViewTagHolder.
						final PrivMsgSessionHolder itemHolder = (PrivMsgSessionHolder)((ViewTagHolder)tag).getHolder();
						itemHolder.avatar.setImageBitmap(null);
					}
				}
			}
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle bundle) {
		// Returns null when there is no parent. Otherwise the layout is inflated only on the first
		// call and container is reused afterwards, with the base class deciding what to return.
		if (parent != null) {
			if (this.container == null) {
				this.container = (ViewGroup) inflater.inflate(R.layout.all_privmsg_frame, null, false);
				
				this.titleText = (TextView) this.container.findViewById(R.id.title_text);
				this.titleText.setText(R.string.msg_list_title);
				final ImageButton titleLeftButton = (ImageButton) this.container.findViewById(R.id.title_button_left);
				titleLeftButton.setImageResource(R.drawable.back_btn_selector);
				titleLeftButton.setOnClickListener(this);
				this.container.findViewById(R.id.title_button_right).setVisibility(View.INVISIBLE);
				
				// The private-message tab is drawn highlighted and made non-clickable, while the
				// reply tab stays clickable and leads to another fragment in onClick.
				this.container.findViewById(R.id.msgtab_reply).setBackgroundResource(R.drawable.tab_normal);
				this.container.findViewById(R.id.msgtab_reply_seperater).setBackgroundResource(R.drawable.tab_seperator);
				((TextView)this.container.findViewById(R.id.msgtab_privmsg)).setTextColor(Color.WHITE);
				this.container.findViewById(R.id.msgtab_privmsg).setBackgroundResource(R.drawable.tab_highlight);
				this.container.findViewById(R.id.msgtab_privmsg_seperater).setBackgroundResource(R.drawable.tab_highlight);
				
				this.replyTab = (TextView) this.container.findViewById(R.id.msgtab_reply);
				this.privMsgTab = (TextView) this.container.findViewById(R.id.msgtab_privmsg);
				this.replyTab.setClickable(true);
				this.replyTab.setOnClickListener(this);
				this.privMsgTab.setClickable(false);
				this.privMsgTab.setOnClickListener(this);
				
				this.replyInputFrame = (LinearLayout) this.container.findViewById(R.id.reply_input_frame);
				this.container.findViewById(R.id.space_filling).setOnClickListener(this);
				this.container.findViewById(R.id.rl_reply_commit_btn).setOnClickListener(this);
				this.replyInput = (EditText) this.container.findViewById(R.id.rl_reply_input);
				// Each text change is checked against the comment length limit by
				// TextLimitWatcher.
				this.replyInput.addTextChangedListener(new TextLimitWatcher(this));
			}
			return super.onCreateView(inflater, parent, bundle);
		} else {
			return null;
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An existing model is kept and only flagged for a pending refresh. Otherwise a new one is
		// created with this fragment's context and uiHandler.
		if (this.dataModel != null) {
			this.markRefreshPending();
		} else {
			this.dataModel = new PrivateMsgSessionListModel(this.context, this.uiHandler);
		}
	}
	
	@Override
	public final void onRefreshFailed(final Object o) {
		super.onRefreshFailed(o);
		// Ends the pull-to-refresh state here too, or the spinner would keep running after a
		// failure.
		this.listView.onRefreshComplete();
	}
	
	@Override
	public final void onPageAppended(final boolean moreAvailable) {
		if (!moreAvailable) {
			// With no more pages the load-more footer is removed if present.
			if (this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(this.loadMoreView);
			}
		}
		this.adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onRequestSuccess(final Object result) {
		// Only reply results clear and close the input; other results are ignored.
		if (result instanceof PhotoActionModel) {
			ToastUtil.showToastIfAttached(this, R.string.reply_success);
			this.replyInput.setText(null);
			this.resetReplyBox();
		}
	}
	
	@Override
	public final void showLoadingMore(final boolean show) {
		// Adds the footer only if it is absent, since adding it twice would show it twice.
		if (show) {
			if (this.listView.getFooterViewsCount() == 0) {
				this.listView.addFooterView(this.loadMoreView);
			}
			this.loadMoreView.setVisibility(View.VISIBLE);
			this.loadingTips.setText(R.string.loading_more_tips);
			this.loadingIcon.setImageResource(R.drawable.load3);
			this.startLoadingAnimation(this.loadingIcon);
		} else {
			if (this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(this.loadMoreView);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every click is ignored until data has loaded.
		if (!this.isDataLoaded()) {
			return;
		} else {
			switch (v.getId()) {
			case R.id.space_filling:
				this.resetReplyBox();
				break;
				
			case R.id.rl_reply_commit_btn:
				String comment = this.replyInput.getText().toString();
				// Whitespace-only text counts as empty, and a missing reply target gets the same
				// empty-comment toast.
				if (AppUtil.isEmpty(comment.trim()) || this.selectedReply == null) {
					ToastUtil.showToastIfAttached(this, R.string.empty_comment);
					break;
				}

				// Line breaks and tabs are removed before sending.
				comment = comment.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");
				
				final String mid = this.selectedReply.getMid();
				final String uid = this.selectedReply.getUid();
				final String replyId = this.selectedReply.getReplyId();
				// The target's mid, uid and reply id go into replyModel together with the cleaned
				// text. The result arrives in onRequestSuccess.
				this.replyModel.setExtraParams(mid, comment, uid, replyId);
				ModelMsgCenter.getInstance().sendRequest(this.context, this.replyModel);
				break;
				
			case R.id.msgtab_reply:
				final BeautyHunting hostActivity = (BeautyHunting) this.getActivity();
				// Switches the host to the fragment with id 6 without a transition.
				hostActivity.switchToFragmentById(6, TransitionType.NONE);
				break;

			case R.id.title_button_left:
				((BeautyHunting)this.getActivity()).goBack();
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay open while the fragment is paused.
		this.hideKeyboard();
	}
}
