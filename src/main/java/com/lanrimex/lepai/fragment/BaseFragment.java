/*
 * Base for the app's fragments: it holds a paged list model (dataModel), a second model
 * (baseModel), a loading overlay, shared image options and helper objects that each keep a
 * reference back to the fragment. The helpers send pull refreshes to refreshData, last-item and
 * near-end scrolls to loadNextPage, and header labels to dataModel's refresh time. Under
 * BeautyHunting, onResume posts loadPendingData after 300 ms, then markDataLoaded and release of
 * the previous fragment after 450 ms. uiHandler is a MessageHandler, which turns message codes
 * into the on* callbacks. container, dataModel and baseModel are never assigned here, and
 * onCreateView and the loaders skip their work while these are null.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.lanrimex.lepai.ActionListener;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.error.AsyncResult;
import com.lanrimex.lepai.error.BaseException;
import com.lanrimex.lepai.error.LoginRequiredException;
import com.lanrimex.lepai.model.BaseListModel;
import com.lanrimex.lepai.model.BaseModel;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.uploadlog.EventTracker;
import com.lanrimex.lepai.util.ToastUtil;

public abstract class BaseFragment extends Fragment
    implements ModelCallbacks
{
    /**
     * Shared by every fragment: the time of the last img_load_fail toast, which
     * ImageFailureListener reads and sets to allow one toast per 60 s; the starting value of 0
     * lets the first failure toast at once.
     */
    static long lastImageErrorTime = 0L;
    /**
     * Root view returned by onCreateView; the same instance is reused when the view is recreated,
     * so it is detached from its old parent first.
     */
    protected ViewGroup container;
    protected Context context;
    /**
     * Paged list model: loadPendingData loads it when it is empty, refreshData refreshes it,
     * loadNextPage extends it, and the label providers read its refresh time.
     */
    protected BaseListModel dataModel;
    /**
     * Requested together with dataModel on each load and refresh, without any check for emptiness.
     */
    protected BaseModel baseModel;
    protected ActionListener actionListener;
    // Id of the page this one was opened from; back and the actions report it.
    protected int sourceId;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    protected com.nostra13.universalimageloader.core.DisplayImageOptions headOptions;
    protected com.nostra13.universalimageloader.core.DisplayImageOptions plainHeadOptions;
    protected com.nostra13.universalimageloader.core.DisplayImageOptions roundHeadOptions;
    protected com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    protected com.nostra13.universalimageloader.core.DisplayImageOptions plainImageOptions;
    /**
     * Pauses image loading during scroll and fling, and forwards scroll events to
     * ListScrollListener, which asks for the next page near the end of the list.
     */
    protected com.nostra13.universalimageloader.core.listener.PauseOnScrollListener scrollPauseListener;
    public View loadingView;
    public View loadMoreView;
    public com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener loadMoreListener;
    public ImageFailureListener selfTimerImageListener;
    public ImageFailureListener selfTimerHeadListener;
    protected com.handmark.pulltorefresh.library.extras.LastUpdatedLabelListener<ScrollView> scrollViewLabels;
    protected com.handmark.pulltorefresh.library.extras.LastUpdatedLabelListener<ListView> listViewLabels;
    protected com.handmark.pulltorefresh.library.extras.LastUpdatedLabelListener<GridView> gridViewLabels;
    protected com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<GridView> gridRefreshListener;
    protected com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ScrollView> scrollViewRefreshListener;
    /**
     * A MessageHandler built with Handler's no-argument constructor, so it is bound to the looper
     * of the thread that constructs the fragment.
     */
    protected Handler uiHandler;
    /**
     * Passed to the sliding menu's setSlidingEnabled on each resume under BeautyHunting.
     */
    protected boolean refreshEnabled = true;
    /**
     * True from onCreate until onPause; this class only writes it.
     */
    protected boolean active = false;
    /**
     * Makes loadPendingData reload a list that is not empty, once; it is cleared when used.
     */
    protected boolean refreshPending = false;
    /**
     * Decides whether loadPendingData shows the overlay while it loads the list.
     */
    protected boolean loadingVisible = true;
    /**
     * False from onCreate until DelayedRefreshTask runs, 450 ms after a resume under
     * BeautyHunting.
     */
    boolean dataLoaded = false;
    /**
     * Created by LoadingAnimationTask on first use and reused after that.
     */
    Animation loadingAnimation;
    protected com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> listRefreshListener;

    public BaseFragment()
    {
        scrollPauseListener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true, new ListScrollListener(this));
        loadMoreListener = new LoadMoreListener(this);
        selfTimerImageListener = new ImageFailureListener(this, "selftimerandroid_image");
        selfTimerHeadListener = new ImageFailureListener(this, "selftimerandroid_head");
        scrollViewLabels = new com.handmark.pulltorefresh.library.extras.LastUpdatedLabelListener<>(new ScrollViewLabelProvider(this));
        listViewLabels = new com.handmark.pulltorefresh.library.extras.LastUpdatedLabelListener<>(new ListViewLabelProvider(this));
        gridViewLabels = new com.handmark.pulltorefresh.library.extras.LastUpdatedLabelListener<>(new GridViewLabelProvider(this));
        listRefreshListener = new ListRefreshListener(this);
        gridRefreshListener = new GridRefreshListener(this);
        scrollViewRefreshListener = new ScrollViewRefreshListener(this);
        // headOptions and roundHeadOptions differ only in the extra fade-in displayer on the round
        // one; the plain variants omit the showImageOnLoading(drawable) call.
        headOptions = (new Builder()).showImageOnLoading(R.drawable.default_head).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.default_head).build();
        plainHeadOptions = (new Builder()).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.default_head).build();
        roundHeadOptions = (new Builder()).showImageOnLoading(R.drawable.default_head).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.default_head).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
        imageOptions = (new Builder()).showImageOnLoading(R.drawable.default_image).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.default_image).build();
        plainImageOptions = (new Builder()).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.default_image).build();
        uiHandler = new MessageHandler(this);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * Opens LoginEntryActivity from the fragment's host activity with a slide transition; the
     * fragment must be attached, because getActivity() is dereferenced.
     */
    public static void startLoginActivity(Fragment fragment)
    {
        Activity activity = fragment.getActivity();
        activity.startActivity(new Intent(activity, com.lanrimex.lepai.LoginEntryActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // Requests the base model, and the list model when it is empty or marked for refresh.
    static void loadPendingData(BaseFragment fragment)
    {
        if(fragment.baseModel != null)
            ModelMsgCenter.getInstance().sendIfIdle(fragment.context, fragment.baseModel);
        // E.g. a list with 0 items loads even without a mark, while a list of 20 loads only if
        // refreshPending is set; the flag is cleared first, so one mark causes one reload.
        if(fragment.dataModel != null && (fragment.dataModel.getItemCount() == 0 || fragment.refreshPending))
        {
            fragment.refreshPending = false;
            fragment.showLoading(fragment.loadingVisible);
            ModelMsgCenter.getInstance().sendIfIdle(fragment.context, fragment.dataModel);
        }
    }

    static void markDataLoaded(BaseFragment fragment)
    {
        fragment.dataLoaded = true;
    }

    public void onViewInflated()
    {
    }

    public int getFragmentId()
    {
        return -1;
    }

    public void hideReplyInput()
    {
    }

    public void recycleImages()
    {
    }

    /**
     * Used by the three refresh listeners, by WaterFallFragment's pull and by reload(). It hides
     * the overlay rather than showing it, and requests both models without checking emptiness or
     * refreshPending.
     */
    protected final void refreshData()
    {
        if(baseModel != null)
        {
            showLoading(false);
            ModelMsgCenter.getInstance().sendIfIdle(context, baseModel);
        }
        if(dataModel != null)
        {
            showLoading(false);
            ModelMsgCenter.getInstance().sendIfIdle(context, dataModel);
        }
    }

    protected final void loadNextPage()
    {
        if(dataModel != null)
        {
            ModelMsgCenter modelmsgcenter = ModelMsgCenter.getInstance();
            BaseListModel baselistmodel = dataModel;
            // Schedules only when isPending is false and both isNoMoreData() and isMoreAvailable()
            // return true; while a request is pending, repeated scroll triggers add nothing.
            if(!(modelmsgcenter.isPending(baselistmodel) || !baselistmodel.isNoMoreData() || !baselistmodel.isMoreAvailable()))
            {
                // scheduleRequest receives the value returned by startLoadMore(), so that call
                // runs only when the guard passes.
                modelmsgcenter.scheduleRequest(context, baselistmodel, baselistmodel.startLoadMore());
            }
        }
    }

    /**
     * Read at the next loadPendingData, i.e. 300 ms after the next resume under BeautyHunting;
     * WaterFallFragment.startRefresh sets it.
     */
    public final void markRefreshPending()
    {
        refreshPending = true;
    }

    // Called by BeautyHunting after an upload.
    public void reload()
    {
        refreshData();
    }

    // Back from the title button or BeautyHunting.goBack; a main page shows the menu.
    public void onBackKeyPressed()
    {
        FragmentActivity activity = getActivity();
        if(activity instanceof BeautyHunting)
        {
            EventTracker.trackBackAction(context, 10101);
            ((BeautyHunting)activity).getSlidingMenu().showMenu();
        }
    }

    public void onUserInfoChanged()
    {
    }

    public void onEmptyAction()
    {
    }

    /**
     * Code 3 from MessageHandler; hides the load-more footer and toasts only while the fragment is
     * attached.
     */
    public void onLoadFailed()
    {
        showLoadingMore(false);
        ToastUtil.showToastIfAttached(this, R.string.network_get_info_fail);
    }

    /**
     * Code 4; toasts load_data_done, then hides both the overlay and the load-more footer.
     */
    public void onLoadDone()
    {
        ToastUtil.showToastIfAttached(this, R.string.load_data_done);
        showLoading(false);
        showLoadingMore(false);
    }

    public void onRepliesLoaded()
    {
    }

    public void onUserSearchLoaded()
    {
    }

    public final boolean isDataLoaded()
    {
        return dataLoaded;
    }

    public void onPageReady()
    {
    }

    /**
     * Returns container as it is, even when null, after calling onViewInflated(); the overlay and
     * footer are created only for a container that has no loading_progress view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
            Bundle bundle)
    {
        if(container != null)
        {
            // A reused container still has its previous parent, and a view that has a parent
            // cannot be added to another one, so it is detached first.
            if(container.getParent() != null)
                ((ViewGroup)container.getParent()).removeView(container);
            if(container.findViewById(R.id.loading_progress) == null)
            {
                if(loadingView == null)
                    loadingView = layoutinflater.inflate(R.layout.loading_layout, null, false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The overlay fills the space under the title bar.
                params.addRule(RelativeLayout.BELOW, R.id.title_bar);
                loadingView.setLayoutParams(params);
                container.addView(loadingView);
                // Shown only over a fragment with a model to load, whose load takes it away.
                showLoading(dataModel != null || baseModel != null);
                // Posted so that the frame animation starts after the container's next layout pass
                // rather than while the view is being created.
                container.post(new LoadingAnimationStarter(this));
                // Inflated once and kept; it is not added to container here.
                if(loadMoreView == null)
                    loadMoreView = layoutinflater.inflate(R.layout.loading_more, null, false);
            }
        }
        onViewInflated();
        return container;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Stores the activity's base context, not the activity itself; getActivity() is non-null
        // because onCreate runs while the fragment is attached.
        context = getActivity().getBaseContext();
        active = true;
        dataLoaded = false;
    }

    /**
     * Posting through uiHandler makes the animation start on the handler's thread, after the
     * current message.
     */
    public final void startLoadingAnimation(View view)
    {
        uiHandler.post(new LoadingAnimationTask(this, view));
    }

    /**
     * Code 9. LoginRequiredException is tested first, then BaseException, then RuntimeException.
     * The first two toast the exception message when there is one, fall back to a string resource
     * otherwise, and do not check attachment; the other two cases toast only while the fragment is
     * attached.
     */
    public void onRequestError(AsyncResult asyncresult)
    {
        Exception exception = asyncresult.error;
        if((exception instanceof LoginRequiredException))
        {
            String message = exception.getMessage();
            if(message == null)
                ToastUtil.showToastRes(R.string.pd_login_request);
            else
                ToastUtil.showToast(message);
            // Login opens after the toast for every LoginRequiredException, with or without a
            // message.
            startLoginActivity(this);
        }else
        if((exception instanceof BaseException))
        {
            String message = exception.getMessage();
            if(message == null)
                ToastUtil.showToastRes(R.string.server_abnormal);
            else
                ToastUtil.showToast(message);
        }else
        if((exception instanceof RuntimeException))
            ToastUtil.showToastIfAttached(this, R.string.server_abnormal);
        else
            ToastUtil.showToastIfAttached(this, R.string.network_send_fail);
    }

    public final void setActionListener(ActionListener actionlistener)
    {
        actionListener = actionlistener;
    }

    /**
     * Code 1. A BaseException with a null or empty message shows no toast; any other object toasts
     * network_refresh_fail while the fragment is attached.
     */
    public void onRefreshFailed(Object obj)
    {
        showLoading(false);
        if((obj instanceof BaseException))
        {
            String message = ((BaseException)obj).getMessage();
            if(!TextUtils.isEmpty(message))
                ToastUtil.showToast(message);
        }else
        {
            ToastUtil.showToastIfAttached(this, R.string.network_refresh_fail);
        }
    }

    /**
     * Steps in order: a user who is not logged in is sent to login; no connection gives a toast;
     * otherwise the host, cast to BeautyHunting, gets uploadType and shows the picture_source
     * list, and PhotoSourceClickListener turns the chosen item into a camera or gallery intent.
     */
    public final void showPhotoSourceDialog(int uploadType)
    {
        if(!IdentityManager.getInstance(context).isLoggedIn())
            startLoginActivity(this);
        else if(!ConnectivityMonitor.getInstance(context).isConnected())
        {
            ToastUtil.showToastRes(R.string.netork_no_conn);
        }else
        {
            FragmentActivity activity = getActivity();
            if(activity != null)
            {
                BeautyHunting beautyhuntingactivity = (BeautyHunting)activity;
                beautyhuntingactivity.setUploadType(uploadType);
                (new AlertDialog.Builder(activity)).setItems(R.array.picture_source, new PhotoSourceClickListener(this, beautyhuntingactivity)).create().show();
            }
        }
    }

    /**
     * Does nothing here; code 10 calls it with true, and WaterFallFragment maps it onto the
     * layout's load-more state.
     */
    public void showLoadingMore(boolean show)
    {
    }

    public void setSourceId(int id)
    {
        // -1 keeps the current id, except that an id of 0 is promoted to 1002.
        if(id != -1)
            sourceId = id;
        else if(sourceId == 0)
            sourceId = 1002;
    }

    /**
     * Code 7; hides the overlay and toasts network_get_info_fail while the fragment is attached.
     */
    public void onGetInfoFailed(Object obj)
    {
        showLoading(false);
        ToastUtil.showToastIfAttached(this, R.string.network_get_info_fail);
    }

    /**
     * Does nothing until onCreateView has created loadingView.
     */
    public final void showLoading(boolean visible)
    {
        if(loadingView != null)
            if(visible)
                loadingView.setVisibility(View.VISIBLE);
            else
                loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        FragmentActivity fragmentactivity = getActivity();
        // The sliding menu is set and the delayed loads are posted only under BeautyHunting; any
        // other host gets no automatic load on resume.
        if(fragmentactivity instanceof BeautyHunting)
        {
            ((BeautyHunting)fragmentactivity).getSlidingMenu().setSlidingEnabled(refreshEnabled);
            uiHandler.postDelayed(new DelayedDataLoader(this), 300L);
            uiHandler.postDelayed(new DelayedRefreshTask(this, fragmentactivity), 450L);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        active = false;
    }
}
