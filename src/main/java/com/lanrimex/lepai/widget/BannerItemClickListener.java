/*
 * Forwards a click on a banner image to the banner's item click listener, passing the image's
 * position in the url list.
 */
package com.lanrimex.lepai.widget;

import android.view.View;

final class BannerItemClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    private final int position;

    BannerItemClickListener(BannerPagerAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.banner.onItemClickListener != null) {
            // The parent argument is null, and the id argument is the clicked view's own id.
            adapter.banner.onItemClickListener.onItemClick(null, v, position, v.getId());
        }
    }
}
