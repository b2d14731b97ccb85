/*
 * Supplies the scroll view's pull header last-updated text by passing dataModel's last refresh
 * time to TimeUtil.formatRelativeTime; dataModel must be set whenever it is read.
 */
package com.lanrimex.lepai.fragment;

import com.lanrimex.lepai.util.TimeUtil;

final class ScrollViewLabelProvider
    implements com.handmark.pulltorefresh.library.extras.LastUpdatedLabelProvider
{

    final BaseFragment fragment;

    ScrollViewLabelProvider(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final String getLastUpdatedLabel()
    {
        return TimeUtil.formatRelativeTime(fragment.dataModel.getLastRefreshTime());
    }
}
