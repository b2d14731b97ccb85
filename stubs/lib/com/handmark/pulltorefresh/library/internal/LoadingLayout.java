// Stand-in for Android-PullToRefresh's loading-layout base (library.internal.LoadingLayout), which
// RotateLoadingLayout extends: the pull header holding the indicator image (headerImage), handing
// pull, release, refresh and reset to its subclass.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * The library's loading layout also shows header text, last-updated text and a progress bar; this
 * stub has only the image.
 */
public abstract class LoadingLayout extends FrameLayout {
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    protected final ImageView headerImage;

    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attributes) {
        super(context);
        headerImage = new ImageView(context);
        addView(headerImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Always the default drawable, while the library prefers a ptrDrawable attribute.
        Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
        headerImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
        reset();
    }

    /** The pull has moved; 1.0 is a pull of the header's full height. */
    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    protected abstract void onPullImpl(float scaleOfLayout);

    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void refreshingImpl();

    protected abstract void resetImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void pullToRefreshImpl();

    protected abstract int getDefaultDrawableResId();
}
