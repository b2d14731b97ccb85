/*
 * Shows a pull-to-refresh list of users, either the logged-in user's own or another user's, loaded
 * by a UserSearchModel and drawn by LikeListAdapter from the shared dataModel. Call setUser before
 * resetData: resetData builds the model with the stored userUid, and isOtherUser decides whether
 * rows show follow buttons. A follow tap goes through UserListFollowClickListener to followModel,
 * and the result comes back in onRequestSuccess, which updates the matching row on screen. The
 * load-more footer is added and removed by onViewInflated, showLoadingMore and onPageAppended, so
 * it is present only while more pages can load.
 */
package com.lanrimex.lepai.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.FollowModel;
import com.lanrimex.lepai.model.UserSearchModel;
import com.lanrimex.lepai.util.ToastUtil;

public class FavoritesFragment extends ResettableFragment
{
    /**
     * Sends follow requests for rows; created once in onCreate and used by
     * UserListFollowClickListener.
     */
    FollowModel followModel;
    
    private PullToRefreshListView listView;
    
    /**
     * Reads its rows straight from this fragment's dataModel, so the model must exist before the
     * list asks for its count.
     */
    private LikeListAdapter adapter = new LikeListAdapter(this);
    
    private ImageView loadingIcon;
    private TextView loadingTips;
    /**
     * Set by setUser; true when the listed user is not the logged-in one, which makes the adapter
     * show follow buttons.
     */
    protected boolean isOtherUser = false;
    protected String userUid;
    protected String nickName;
    
    /**
     * The page the listed user's home was opened from, handed back when going back to that home.
     * Static, so every instance shares it.
     */
    protected static int homeSourceId=0;
    
    /**
     * One listener shared by every row's follow button; it reads the row position from the
     * button's tag.
     */
    View.OnClickListener followClickListener = new UserListFollowClickListener(this);
    
    @Override
    public final void onViewInflated()
    {
        // Setup runs only on the first inflation, because the list and its listeners live on in
        // the reused container.
        if (listView == null)
        {
            listView = (PullToRefreshListView) container.findViewById(R.id.like_list);
            // getFooterViewsCount() counts the footers. The footer is added only when there are none, so it
            // is never added twice.
            if (listView.getFooterViewsCount() == 0)
            {
                listView.addFooterView(loadMoreView);
            }
            listView.setOnItemClickListener(new UserItemClickListener(this));
            listView.setOnRefreshListener(this.listRefreshListener);
            listView.setOnLastItemVisibleListener(this.loadMoreListener);
            listView.setOnScrollListener(this.scrollPauseListener);
            listView.setAdapter(adapter);

            loadingIcon = (ImageView) loadMoreView.findViewById(R.id.loaing_icon);
            loadingTips = (TextView) loadMoreView.findViewById(R.id.loading_more_tips);
        }
        else
        {
            // On later inflations the footer is only removed; showLoadingMore adds it back when a
            // page load starts.
            if ((listView.getFooterViewsCount()) > 0)
            {
                listView.removeFooterView(loadMoreView);
            }
        }
    }
    
    @Override
    public final void onListRefreshed()
    {
        showLoading(false);
        // The empty view is attached only once the list turns out empty; after that the list shows
        // or hides it by itself as the adapter's count changes.
        if (adapter.getCount() == 0)
        {
            listView.setEmptyView(container.findViewById(R.id.like_empty));
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }
    
    @Override
    public int getFragmentId()
    {
        // Passed as the source id when UserItemClickListener opens a user's home.
        return 1005;
    }
    
    @Override
    public final void recycleImages()
    {
        // Drops each visible row's reference to its avatar bitmap; getView loads the avatar again
        // through the image loader when a row is bound.
        if (listView != null)
        {
            int count = listView.getListChildCount();
            for (int i = 0; i < count; i++)
            {
                View view = listView.getListChildAt(i);
                if (view != null)
                {
                    Object tag = view.getTag();
                    if (tag instanceof LikeViewHolder)
                    {
                        ((LikeViewHolder) tag).avatarView.setImageBitmap(null);
                    }
                }
            }
        }
    }
    
    @Override
    public void onBackKeyPressed()
    {
        ((BeautyHunting) getActivity()).getSlidingMenu().toggle();
        
    }
    
    protected void setupTitleBar()
    {
        final ImageButton leftButton = (ImageButton) container.findViewById(R.id.title_button_left);
        final ImageButton rightButton = (ImageButton) container.findViewById(R.id.title_button_right);
        final TextView titleText = (TextView) container.findViewById(R.id.title_text);
        // A refreshable list shows the menu icon and a non-refreshable one shows the back icon,
        // though both buttons run the same TitleLeftClickListener.
        if (refreshEnabled)
        {
            leftButton.setImageResource(R.drawable.titlebar_menu_selector);
        }
        else
        {
            leftButton.setImageResource(R.drawable.back_btn_selector);
        }
        
        leftButton.setOnClickListener(new TitleLeftClickListener(this));
        rightButton.setVisibility(View.INVISIBLE);
        // TextUtils.equals treats two nulls as equal, so a null userUid gets the own-favorites
        // title only when the logged-in uid is null too.
        if (TextUtils.equals(userUid, IdentityManager.getInstance(context).getUid())) {
            titleText.setText(R.string.myfavorites);
        }else{
            titleText.setText(R.string.favorites);
        }         
    }
    
    @Override
    public void resetData()
    {
        // The first call builds the model for userUid with search type 5; later calls keep the
        // model and only ask for a refresh.
        if (dataModel == null) 
        {
            dataModel = new UserSearchModel(context, uiHandler);
            ((UserSearchModel) dataModel).setSearchParams(userUid, 5);
        } else 
        {
            markRefreshPending();
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (container == null)
        {
            return null;
        }
        
        // The layout is inflated once and kept, so each later onCreateView returns the same views
        // with their state.
        if (this.container == null)
        {
            this.container = (ViewGroup) inflater.inflate(R.layout.like_fragment, null, false);
        }
        
        // Runs on every view creation, so the title follows the current userUid after setUser.
        setupTitleBar();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (followModel == null)
        {
            // Created once, with the same uiHandler as the list model; onRequestSuccess tells its
            // results apart by type.
            followModel = new FollowModel(context, uiHandler);
        }
    }
    
    /**
     * searchType is applied only if the model already exists. Otherwise resetData uses 5.
     * isOtherUser is worked out again on every call.
     */
    public void setUser(String uid,String nickName,int searchType)
    {
        userUid = uid;
        if (dataModel != null)
        {
            ((UserSearchModel) dataModel).setSearchParams(userUid, searchType);
        }
        // Recomputed on every call, so reusing the fragment for a different user switches the
        // follow buttons on or off.
        if (!TextUtils.equals(userUid, IdentityManager.getInstance(context).getUid()))
        {
            isOtherUser = true;
        }
        else{
            isOtherUser = false;
        }              
        this.nickName = nickName;
    }
    
    @Override
    public final void onPageAppended(boolean moreAvailable)
    {
        // With no more pages the load-more footer is removed and the user is told loading is done.
        if (!moreAvailable)
        {
            if (listView.getFooterViewsCount() > 0)
            {
                listView.removeFooterView(loadMoreView);
            }
            ToastUtil.showToastIfAttached(this, R.string.load_data_done);
        }
        // The adapter is told in both cases, so rows appended by the last page show up.
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public final void onRequestSuccess(Object data)
    {
        if (data instanceof FollowModel)
        {
            final FollowModel result = (FollowModel) data;
            final String uid = result.getFollowUid();
            final PullToRefreshListView list = listView;
            // Only rows currently on screen are changed; getView sets the button again from the
            // row data when a row is bound.
            final int totalCount = list.getListChildCount();
            for (int i = 0; i < totalCount; i++)
            {
                // Only rows carry a LikeViewHolder tag; the pull header and the footer are skipped.
                Object tag = list.getListChildAt(i).getTag();
                LikeViewHolder holder = tag instanceof LikeViewHolder ? (LikeViewHolder) tag : null;
                // The loop stops at the first row with the followed uid; with uid "a" followed, a
                // row holding uid "a" gets the followed look and is disabled.
                if (holder != null && TextUtils.equals(uid, holder.uid))
                {
                    holder.followButton.setBackgroundResource(R.drawable.play_btn_follow_selector);
                    holder.followButton.setText(R.string.user_followed_text);
                    holder.followButton.setTextColor(context.getResources().getColor(R.color.white_fa_trans_7f));
                    holder.followButton.setEnabled(false);
                    break;
                }
            }
        }
    }
    
    @Override
    public final void showLoadingMore(boolean show)
    {
        if (show)
        {
            // Added only when missing, because adding a footer view a second time would show it
            // twice.
            if (listView.getFooterViewsCount() == 0)
            {
                listView.addFooterView(loadMoreView);
            }
            loadMoreView.setVisibility(View.VISIBLE);
            loadingTips.setText(R.string.loading_more_tips);
            // Resets the icon before starting the animation, since the footer view is reused
            // between loads.
            loadingIcon.setImageResource(R.drawable.load3);
            startLoadingAnimation(loadingIcon);
        }
        else
        {
            if (listView.getFooterViewsCount() > 0)
            {
                listView.removeFooterView(loadMoreView);
            }
        }
    }
    
    @Override
    public final void setSourceId(int sourceId)
    {
    	// -1 keeps the stored source; if none was stored yet (0), it falls back to 1002, the id
    	// HallFragment reports for tab types other than 1.
    	if (sourceId != -1) {
        homeSourceId = sourceId;}
        else{
        	if (homeSourceId==0) homeSourceId=1002;
        }
    }
}
