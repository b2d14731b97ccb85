package com.lanrimex.lepai.widget;

import android.support.v4.view.az;

/**
 * Adds no members beyond the interface it extends.
 */
public interface BannerPageListener extends az {
}
