// Stand-in for Android-PullToRefresh's loading-layout base (library.a.d), which first-commit f.java
// extends: the pull header holding the indicator image (b), handing pull, release, refresh and
// reset to its subclass.
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.h;
import com.handmark.pulltorefresh.library.n;

public abstract class d extends FrameLayout {
    protected final Interpolator a = new LinearInterpolator();
    protected final ImageView b;

    public d(Context context, h mode, n scrollDirection, TypedArray attributes) {
        super(context);
        b = new ImageView(context);
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Drawable drawable = context.getResources().getDrawable(e());
        b.setImageDrawable(drawable);
        a(drawable);
        reset();
    }

    /** The pull has moved; 1.0 is a pull of the header's full height. */
    public final void onPull(float scaleOfLayout) {
        a(scaleOfLayout);
    }

    public final void pullToRefresh() {
        a();
    }

    public final void releaseToRefresh() {
        c();
    }

    public final void refreshing() {
        b();
    }

    public final void reset() {
        d();
    }

    protected abstract void a(float scaleOfLayout);

    public abstract void a(Drawable imageDrawable);

    protected abstract void b();

    protected abstract void d();

    protected abstract void c();

    protected abstract void a();

    protected abstract int e();
}
