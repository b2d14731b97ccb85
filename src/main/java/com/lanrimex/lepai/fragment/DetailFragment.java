/*
 * Runs a private message conversation with one target user: a pull-to-refresh message list, an
 * input with a send button, and a title-bar menu whose clear item deletes the whole conversation.
 * resetData creates the list, send and clear models. onClick fills the send or clear model and
 * hands it to ModelMsgCenter, and the outcome comes back through onRequestSuccess or
 * onRequestError, where success reloads the list. onCreate, resetData and setTargetUser each pass
 * the target's uid to PrivateMsgListModel when a target and a model exist.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.LoginEntryActivity;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.error.AsyncResult;
import com.lanrimex.lepai.error.BlackListException;
import com.lanrimex.lepai.error.MessageClosedException;
import com.lanrimex.lepai.model.PrivateMsgDeleteAllModel;
import com.lanrimex.lepai.model.PrivateMsgListModel;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.model.PrivateMsgSendModel;
import com.lanrimex.lepai.model.PrivateMsgSessionItem;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DetailFragment extends ResettableFragment implements View.OnClickListener {
    private static final String tag = DetailFragment.class.getSimpleName();
    /**
     * Conversation partner: its uid is the message target and its sex picks the input hint. Send
     * and clear read its uid with no null check, so it must be set before those controls are used.
     */
    private PrivateMsgSessionItem targetUser;
    /**
     * Both animations are built on first use and then reused, so their pivot keeps the menu width
     * measured at that first use.
     */
    private ScaleAnimation showAnimation;
    private ScaleAnimation hideAnimation;
    private EditText contentInput;
    protected String currentUid;
    protected PrivateMsgDeleteAllModel clearRequest;
    protected PrivateMsgSendModel sendRequest;
    private PrivMsgAdapter adapter = new PrivMsgAdapter(this);
    private PullToRefreshListView listView;
    private ImageView loadingIcon;
    private TextView loadingTips;
    ImageButton moreButton;
    LinearLayout popupMenu;
    /**
     * Logical menu state, flipped as soon as an animation starts; the menu's actual visibility is
     * set by the animation listeners.
     */
    private boolean popupVisible = false;

    public DetailFragment() {
        super();
        this.loadingVisible = false;
    }

    /**
     * Does nothing when the menu is already logically closed. Otherwise it sets the plain icon at
     * once and shrinks the menu over 300 ms toward a pivot 19 dp in from its right edge at the
     * top.
     */
    final void hidePopup() {
        (new StringBuilder("hidePopup-mira- ")).append(this.popupVisible).toString();
        if(this.popupVisible) {
            this.moreButton.setImageResource(R.drawable.titlebar_icon_more);
            this.popupVisible = false;
            if(this.hideAnimation == null) {
                // If the menu is 200 px wide and 19 dp is 38 px, the pivot is x 162, y 0.
                this.hideAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, (float)(this.popupMenu.getWidth() - AppUtil.dpToPx(this.context, 19f)), 0f);
                this.hideAnimation.setDuration(300);
                this.hideAnimation.setInterpolator(this.context, android.R.anim.accelerate_interpolator);
                this.hideAnimation.setAnimationListener(new HidePopupAnimationListener(this));
            }

            this.popupMenu.setAnimation(null);
            this.popupMenu.startAnimation(this.hideAnimation);
        }
    }

    // True when both timestamps parse and lie less than 90 seconds apart.
    static boolean isCloseInTime(String time1, String time2) {
        boolean close = false;
        long difference;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Argument order does not matter because only the absolute difference is compared. Times
        // 60 seconds apart give 60000 ms, which is under the limit.
        try {
            difference = (sdf.parse(time1).getTime()) - (sdf.parse(time2).getTime());
        }
        catch(ParseException e) {
            Log.e(DetailFragment.tag, (new StringBuilder(String.valueOf(time1))).append("|").append(time2).toString(), e);
            // A parse failure sets the difference exactly to the limit, which the strict
            // comparison below rejects, so unparseable input gives false.
            difference = 90000l;
        }

        if(Math.abs(difference) < 90000l) {
            close = true;
        }

        return close;
    }

    /**
     * Wires the inflated view. The list is set up only the first time; later calls, made when the
     * list already exists, remove its load-more footer.
     */
    public final void onViewInflated() {
        this.popupMenu = (LinearLayout)this.container.findViewById(R.id.pd_pop_up);
        int childCount = this.popupMenu.getChildCount();
        // Every child of the menu reports to onClick, which is how the clear item reaches the
        // clear_msg case.
        for(int i = 0; i < childCount; ++i) {
            this.popupMenu.getChildAt(i).setOnClickListener(this);
        }

        this.container.findViewById(R.id.btn_privmsg_commit_btn).setOnClickListener(this);
        this.contentInput = (EditText)this.container.findViewById(R.id.et_privmsg_content);
        AppUtil.limitInputLength(this.contentInput, 140);
        this.contentInput.setOnClickListener(this);
        this.contentInput.setOnFocusChangeListener(new PopupFocusListener(this));
        if(this.targetUser != null) {
            // Sex "0" selects the hint addressed to a female, and any other value selects the male
            // one.
            boolean equals = "0".equals(this.targetUser.getSex());
            this.contentInput.setHint((equals ? R.string.input_privmsg_to_female : R.string.input_privmsg_to_male));
        }

        if(this.listView == null) {
            this.listView = (PullToRefreshListView)this.container.findViewById(R.id.privmsg_list);
            if(this.listView.getFooterViewsCount() == 0) {
                this.listView.addFooterView(this.loadMoreView);
            }

            this.listView.setEnabled(false);
            this.listView.setOnLastItemVisibleListener(this.loadMoreListener);
            this.listView.setOnRefreshListener(this.listRefreshListener);
            this.listView.setOnScrollListener(this.scrollPauseListener);
            this.listView.setAdapter(this.adapter);
            // The loading icon and tips live inside the load-more footer, which showLoadingMore
            // animates.
            this.loadingIcon = (ImageView)this.loadMoreView.findViewById(R.id.loaing_icon);
            this.loadingTips = (TextView)this.loadMoreView.findViewById(R.id.loading_more_tips);
        }
        else if(this.listView.getFooterViewsCount() > 0) {
            this.listView.removeFooterView(this.loadMoreView);
        }
    }

    public void onClick(View v) {
        // Every click, including back, is ignored until isDataLoaded is true.
        if(!this.isDataLoaded()) {
            return;
        }

        int id = v.getId();
        // Any other control closes an open menu first, and the same click still runs its own case.
        // The more button toggles the menu itself below.
        if(R.id.title_button_right != id && this.popupVisible) {
            this.hidePopup();
        }

        switch(id) {
            case R.id.title_button_left: {
                this.onBackKeyPressed();
                break;
            }
            case R.id.title_button_right: {
                if(this.popupVisible) {
                    this.hidePopup();
                    break;
                }
                else {
                    (new StringBuilder("showPopup-mira-")).append(this.popupVisible).toString();
                    if(this.popupVisible) {
                        break;
                    }
                    else {
                        // The highlighted icon and the flag are set at once;
                        // ShowPopupAnimationListener makes the menu visible when the grow
                        // animation starts.
                        this.moreButton.setImageResource(R.drawable.titlebar_icon_more_hl);
                        this.popupVisible = true;
                        if(this.showAnimation == null) {
                            // Uses the same pivot as hideAnimation, so the menu grows from the
                            // point it shrinks to.
                            this.showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, (float)(this.popupMenu.getWidth() - AppUtil.dpToPx(this.context, 19f)), 0f);
                            this.showAnimation.setDuration(300);
                            this.showAnimation.setInterpolator(this.context, android.R.anim.accelerate_interpolator);
                            this.showAnimation.setAnimationListener(new ShowPopupAnimationListener(this));
                        }

                        this.popupMenu.setAnimation(null);
                        this.popupMenu.startAnimation(this.showAnimation);
                        break;
                    }
                }
            }
            case R.id.btn_privmsg_commit_btn: {
                Activity activity = this.getActivity();
                if(activity != null) {
                    IdentityManager userMgr = IdentityManager.getInstance(activity);
                    // A logged-out user is sent to the login screen with the keyboard hidden, and
                    // nothing is sent.
                    if(!userMgr.isLoggedIn()) {
                        AppUtil.hideKeyboard(this.getActivity());
                        activity.startActivity(new Intent(activity, LoginEntryActivity.class));
                        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                    else {
                        String text = this.contentInput.getText().toString();
                        // Input that is only whitespace counts as empty and only gives a toast.
                        if(AppUtil.isEmpty(text.trim())) {
                            ToastUtil.showToastRes(R.string.empty_message);
                        }
                        else {
                            // Line breaks and tabs are removed, not replaced, so hi, a newline and
                            // there are sent as hithere. Spaces stay.
                            String filtered = text.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");
                            // sendRequest and clearRequest are created in resetData along with
                            // dataModel, so resetData must have run first.
                            this.sendRequest.setParams(userMgr.getUid(), this.targetUser.getUid(), filtered);
                            ModelMsgCenter.getInstance().sendRequest(this.context, this.sendRequest);
                        }
                    }
                }

                break;
            }
            case R.id.clear_msg: {
                // Clearing is requested only when messages are loaded; the early return skips the
                // no-messages toast.
                if(this.dataModel != null && this.dataModel.getItemCount() > 0) {
                    this.clearRequest.setParams(IdentityManager.getInstance(this.context).getUid(), this.targetUser.getUid());
                    ModelMsgCenter.getInstance().sendRequest(this.context, this.clearRequest);
                    return;
                }

                ToastUtil.showToastRes(R.string.no_msg);
                break;
            }
            default: {
                return;
            }
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whichever of onCreate, resetData and setTargetUser runs once both values exist passes
        // the uid on.
        if(this.targetUser != null && this.dataModel != null) {
            PrivateMsgListModel.setTargetUid(this.targetUser.getUid());
        }

        this.currentUid = IdentityManager.getInstance(this.context).getUid();
    }

    /**
     * Returns null and creates no view when no parent is given. The layout is inflated once into
     * this.container; later calls reuse it and only rewire the title bar.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if(container != null) {
            if(this.container == null) {
                this.container = (ViewGroup)inflater.inflate(R.layout.privmsg_fragment, null, false);
            }

            ImageButton leftBtn = (ImageButton)this.container.findViewById(R.id.title_button_left);
            this.moreButton = (ImageButton)this.container.findViewById(R.id.title_button_right);
            TextView titleTextView = (TextView)this.container.findViewById(R.id.title_text);
            if(this.targetUser != null) {
                titleTextView.setText(this.targetUser.getNickName());
            }

            leftBtn.setImageResource(R.drawable.back_btn_selector);
            leftBtn.setOnClickListener(this);
            this.moreButton.setImageResource(R.drawable.more_btn_selector);
            this.moreButton.setOnClickListener(this);
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }

        return rootView;
    }

    /**
     * A false moreAvailable means the last page has arrived: the footer is removed and a done
     * toast shows. The adapter is notified either way.
     */
    public final void onPageAppended(boolean moreAvailable) {
        if(!moreAvailable) {
            if(this.listView.getFooterViewsCount() > 0) {
                this.listView.removeFooterView(this.loadMoreView);
            }

            ToastUtil.showToastIfAttached(this, R.string.load_data_done);
        }

        this.adapter.notifyDataSetChanged();
    }

    public final void onListRefreshed() {
        this.showLoading(false);
        if(this.adapter.getCount() == 0) {
            this.listView.setEmptyView(this.container.findViewById(R.id.like_empty));
        }

        this.adapter.notifyDataSetChanged();
        this.listView.onRefreshComplete();
    }

    public final void onRequestError(AsyncResult result) {
        // Connectivity is checked first, so while offline every failure shows only the
        // no-connection toast.
        if(!ConnectivityMonitor.getInstance(this.context).isConnected()) {
            ToastUtil.showToastRes(R.string.netork_no_conn);
            return;
        }

        // Blacklist and closed-conversation errors show the error's own message. Other errors get
        // a generic toast chosen by request type.
        if(!(result.error instanceof BlackListException) && !(result.error instanceof MessageClosedException)) {
            // Any request other than a send is treated as the clear request.
            if(result.value instanceof PrivateMsgSendModel) {
                ToastUtil.showToastRes(R.string.send_fail);
            }
            else {
                ToastUtil.showToastRes(R.string.privmsg_clear_all_fail);
            }

            return;
        }

        ToastUtil.showToast(result.error.getMessage());
    }

    public final void onRequestSuccess(Object result) {
        this.refreshData();
        if(result instanceof PrivateMsgSendModel) {
            ToastUtil.showToastRes(R.string.send_success);
            this.contentInput.setText("");
            ListView listView = this.listView.getRefreshableView();
            // Posted to the UI handler so the list moves to the newest message after a send.
            this.uiHandler.post(new ScrollToBottomRunnable(this, listView));
            return;
        }

        ToastUtil.showToastRes(R.string.privmsg_clear_all_success);
    }

    /**
     * The first call creates the list, send and clear models, bound to this context and handler.
     * Later calls keep them and only mark a refresh as pending.
     */
    public final void resetData() {
        if(this.dataModel == null) {
            this.dataModel = new PrivateMsgListModel(this.context, this.uiHandler);
            this.sendRequest = new PrivateMsgSendModel(this.context, this.uiHandler);
            this.clearRequest = new PrivateMsgDeleteAllModel(this.context, this.uiHandler);
        }
        else {
            this.markRefreshPending();
        }

        if(this.targetUser != null) {
            // The setter is static, so the target is held outside this fragment's model instance.
            PrivateMsgListModel.setTargetUid(this.targetUser.getUid());
        }
    }

    /**
     * When show is true, the footer is added again if it was removed, shown with the loading text
     * and icon, and the icon is animated. When false, the footer is removed.
     */
    public final void showLoadingMore(boolean show) {
        if(show) {
            if(this.listView.getFooterViewsCount() == 0) {
                this.listView.addFooterView(this.loadMoreView);
            }

            this.loadMoreView.setVisibility(View.VISIBLE);
            this.loadingTips.setText(R.string.loading_more_tips);
            this.loadingIcon.setImageResource(R.drawable.load3);
            this.startLoadingAnimation(this.loadingIcon);
        }
        else if(this.listView.getFooterViewsCount() > 0) {
            this.listView.removeFooterView(this.loadMoreView);
        }
    }

    /**
     * userInfo must not be null once the model or the input exists, since its uid or sex is read.
     */
    public final void setTargetUser(PrivateMsgSessionItem userInfo) {
        this.targetUser = userInfo;
        if(this.dataModel != null) {
            PrivateMsgListModel.setTargetUid(this.targetUser.getUid());
        }

        if(this.contentInput != null) {
            boolean equals = "0".equals(this.targetUser.getSex());
            this.contentInput.setHint((equals ? R.string.input_privmsg_to_female : R.string.input_privmsg_to_male));
        }
    }

    public final int getFragmentId() {
        return 1005;
    }

    /**
     * Clears the avatar bitmaps of the rows now on screen; rows whose tag is not a PrivMsgHolder
     * are skipped.
     */
    public final void recycleImages() {
        if(this.listView != null) {
            int count = this.listView.getListChildCount();
            for(int i = 0; i < count; ++i) {
                View item = this.listView.getListChildAt(i);
                if(item != null) {
                    Object itemTag = item.getTag();
                    if(itemTag instanceof PrivMsgHolder) {
                        ((PrivMsgHolder)itemTag).avatarView.setImageBitmap(null);
                    }
                }
            }
        }
    }

    /**
     * Always closes the menu. Only once data is loaded does it hide the keyboard and return to the
     * private message list, left to right. The host activity must be a BeautyHunting.
     */
    public final void onBackKeyPressed() {
        this.hidePopup();
        if(this.isDataLoaded()) {
            BeautyHunting mainUi = (BeautyHunting)this.getActivity();
            if(mainUi != null) {
                AppUtil.hideKeyboard(mainUi);
                mainUi.showPrivateMessages(TransitionType.LEFT_TO_RIGHT);
            }
        }
    }
}
