package com.lanrimex.lepai.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

final class LayoutVisibilityImageListener implements com.b.a.b.a.c {
    final BannerView banner;
    FrameLayout layout;

    public LayoutVisibilityImageListener(BannerView b, FrameLayout l) {
        banner = b;
        layout = l;
    }

    @Override
    public final void a() {
    }

    /**
     * Only this callback shows the mini layout.
     */
    @Override
    public final void a(Bitmap bitmap) {
        if (layout != null)
            layout.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding uses INVISIBLE, so the layout still takes its space in the frame.
     */
    @Override
    public final void a(com.b.a.b.a.a_2 failreason, String s) {
        if (layout != null)
            layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void b() {
        if (layout != null)
            layout.setVisibility(View.INVISIBLE);
    }

}
