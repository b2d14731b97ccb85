/*
 * Image loading listener that ties a FrameLayout's visibility to a load: VISIBLE once the image
 * completes, INVISIBLE if it fails or is cancelled, and unchanged when loading starts.
 */
package com.lanrimex.lepai.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

final class LayoutVisibilityImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final BannerView banner;
    FrameLayout layout;

    public LayoutVisibilityImageListener(BannerView banner, FrameLayout layout) {
        this.banner = banner;
        this.layout = layout;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null layout turns every callback into a no-op.
        if (layout != null)
            layout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // INVISIBLE rather than GONE, so the layout keeps taking up its space.
        if (layout != null)
            layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        if (layout != null)
            layout.setVisibility(View.INVISIBLE);
    }

}
