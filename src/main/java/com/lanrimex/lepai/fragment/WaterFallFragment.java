package com.lanrimex.lepai.fragment;

import android.view.View;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.DisplayItem;
import com.lanrimex.lepai.model.WaterfallCell;
import com.lanrimex.lepai.util.ToastUtil;
import com.lanrimex.lepai.waterfall.LoadListener;
import com.lanrimex.lepai.waterfall.NewWaterFallLayout;

/**
 * Fragment whose list is a NewWaterFallLayout; it registers itself as that layout's LoadListener
 * in initWaterFallLayout.
 */
public class WaterFallFragment extends BaseFragment implements LoadListener
{

    protected NewWaterFallLayout waterFallLayout;

    public WaterFallFragment()
    {
    }

    @Override
    public final void onListRefreshed()
    {
        showLoading(false);
        // Items are pushed to the layout only when both isAdded() and isVisible() hold; load-more state and
        // header time are updated regardless.
        if (isAdded() && isVisible())
            waterFallLayout.setItems(dataModel.getItems(), true);
        waterFallLayout.setLoadMoreEnabled(dataModel.isMoreAvailable());
        waterFallLayout.setHeaderLastUpdate(dataModel.getLastRefreshTime());
    }

    @Override
    public final void onDetailLoaded()
    {
        onUserInfoChanged();
    }

    /**
     * Null check: this can run before initWaterFallLayout has set the layout.
     */
    @Override
    public final void recycleImages()
    {
        if(waterFallLayout != null)
            waterFallLayout.resetCellImages();
    }

    @Override
    public final void onLoadFailed()
    {
        ToastUtil.showToastIfAttached(this, R.string.network_fail);
        waterFallLayout.setLoadMoreResult(false);
        showLoading(false);
    }

    @Override
    public final void onLoadMore()
    {
        loadNextPage();
    }

    @Override
    public final void onPullRefresh()
    {
        refreshData();
    }

    @Override
    public final void onRefreshFailed(Object obj)
    {
        // Reached through message 1; it always shows the failure toast and clears the grid by
        // passing null items.
        ToastUtil.showToastIfAttached(this, R.string.network_fail);
        waterFallLayout.setItems(null, false);
        showLoading(false);
    }

    @Override
    public final void onPageAppended(boolean moreAvailable)
    {
        waterFallLayout.setLoadMoreResult(true);
        waterFallLayout.setItems(dataModel.getItems(), false);
        waterFallLayout.setLoadMoreEnabled(moreAvailable);
    }

    /**
     * Must run after container is inflated; every other waterFallLayout call except recycleImages,
     * startRefresh, onStart and onStop assumes it has run.
     */
    protected final void initWaterFallLayout()
    {
        waterFallLayout = (NewWaterFallLayout)container.findViewById(R.id.water_fall);
        waterFallLayout.setLoadListener(this);
    }

    /**
     * Marks a refresh pending so the next loadPendingData requests the list even when it already
     * has items.
     */
    public final void startRefresh()
    {
        markRefreshPending();
        if(waterFallLayout != null)
            waterFallLayout.startRefresh();
    }

    /**
     * A kiss made on the page of the photo whose id is mid shows on its cell as one made in the cell.
     */
    public final void showKiss(String mid)
    {
        for(DisplayItem item : dataModel.getItems())
            if(mid.equals(item.getMid()))
            {
                ((WaterfallCell)item).markKissed();
                ((WaterfallCell)item).updateKissCount(context, false);
            }
    }

    public final void setHeaderView(View view)
    {
        waterFallLayout.setHeaderView(view);
    }

    @Override
    public void onRequestSuccess(Object obj)
    {
    }

    @Override
    public final void showLoadingMore(boolean show)
    {
        waterFallLayout.setLoadMoreEnabled(show);
    }

    @Override
    public final void onStart()
    {
        // Super runs first, then scroll polling starts; onStop reverses this order when stopping.
        super.onStart();
        if(waterFallLayout != null)
        {
            waterFallLayout.startScrollPolling();
            if(dataModel != null && dataModel.isNoMoreData() && isAdded() && isVisible())
            {
                // With load-more visible a full refresh is started; otherwise the cached items are
                // redrawn in place.
                if(waterFallLayout.isLoadMoreVisible())
                    startRefresh();
                else
                {
                    waterFallLayout.refreshVisibleImages();
                    waterFallLayout.setItems(dataModel.getItems(), false);
                    waterFallLayout.setLoadMoreEnabled(dataModel.isMoreAvailable());
                    waterFallLayout.refreshItems();
                }
            }
        }
    }

    @Override
    public final void onStop()
    {
        // Polling stops before super.onStop so no scroll callback runs after the base teardown.
        if(waterFallLayout != null)
            waterFallLayout.stopScrollPolling();
        super.onStop();
    }
}
