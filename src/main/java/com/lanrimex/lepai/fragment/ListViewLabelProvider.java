/*
 * Supplies the list pull header's last-updated text by passing dataModel's last refresh time to
 * TimeUtil.formatRelativeTime; dataModel must be set whenever the label is read.
 */
package com.lanrimex.lepai.fragment;

import com.lanrimex.lepai.util.TimeUtil;

final class ListViewLabelProvider
    implements com.handmark.pulltorefresh.library.extras.LastUpdatedLabelProvider
{

    final BaseFragment fragment;

    ListViewLabelProvider(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final String getLastUpdatedLabel()
    {
        return TimeUtil.formatRelativeTime(fragment.dataModel.getLastRefreshTime());
    }
}
