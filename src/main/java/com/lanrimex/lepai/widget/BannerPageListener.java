/*
 * Banner page-change listener type that adds nothing to ViewPager.OnPageChangeListener.
 */
package com.lanrimex.lepai.widget;

import android.support.v4.view.ViewPager;

public interface BannerPageListener extends ViewPager.OnPageChangeListener {
}
