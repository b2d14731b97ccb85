/*
 * Handler that moves a banner's ViewPager to another page with smooth scrolling each time it
 * receives message 1.
 */
package com.lanrimex.lepai.widget;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {
    final BannerView banner;

    AutoScrollHandler(BannerView banner) {
        super();
        this.banner = banner;

    }

    @Override
    public final void handleMessage(Message message) {

        switch (message.what) {
            case 1:
                banner.handler.removeMessages(1);
                // This only happens when there are more than two images. For example, current item
                // 305 with 3 images targets item 6.
                if (banner.adapter.getRealCount() > 2) {
                    int next = 1 + banner.viewPager.getCurrentItem() - 100 * banner.adapter.getRealCount();
                    banner.viewPager.setCurrentItem(next, true);
                }
                break;
        }

    }
}
