package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.ag;
import com.handmark.pulltorefresh.library.ak;
import com.handmark.pulltorefresh.library.h;
import com.handmark.pulltorefresh.library.n;

/**
 * Pull-to-refresh indicator that turns its image by matrix while pulling and spins it continuously
 * while refreshing.
 */
public final class f extends d {
    private final Animation f;
    private final boolean j;
    private float h;
    private float i;
    private final Matrix g;

    public f(final Context context, final h mode,
            final n scrollDirection, TypedArray attributes) {
        super(context, mode, scrollDirection, attributes);
        // When true (the default), the image follows the pull linearly; otherwise it stays still
        // for the first half of the pull, then turns.
        j = attributes.getBoolean(ak.q, true);
        // Matrix scale type is required, or the matrix set below and in a(float) would be ignored
        // by the ImageView.
        b.setScaleType(ImageView.ScaleType.MATRIX);
        g = new Matrix();
        b.setImageMatrix(g);
        // Two full turns about the image centre per cycle, restarted forever until d() clears it.
        f = new RotateAnimation(0, 720,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        f.setInterpolator(a);
        f.setDuration(1200);
        f.setRepeatCount(Animation.INFINITE);
        f.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected void a(float scaleOfLayout) {
        final float angle;
        if (j) {
            // Linear mode: a pull scale of 1.0 gives 90 degrees, 2.0 gives 180.
            angle = scaleOfLayout * 90f;
        } else {
            // Clamped mode: scale 0.5 gives 0, 0.75 gives 90, and 1.0 or more stays at 180.
            angle = Math.max(0f,
                    Math.min(180f, scaleOfLayout * 360f - 180f));
        }
        // Pivot comes from a(Drawable); until a non-null drawable is set it is (0,0), the top-left
        // corner.
        g.setRotate(angle, h, i);
        b.setImageMatrix(g);
    }

    @Override
    public void a(Drawable imageDrawable) {
        // A null drawable keeps the previous pivot.
        if (null != imageDrawable) {
            h = imageDrawable.getIntrinsicWidth() / 2f;
            i = imageDrawable.getIntrinsicHeight() / 2f;
        }
    }

    @Override
    protected void b() {
        b.startAnimation(f);
    }

    @Override
    protected void d() {
        b.clearAnimation();
        // Null check guards calls made while the superclass constructor runs, before g is
        // assigned.
        if (null != g) {
            g.reset();
            b.setImageMatrix(g);
        }
    }

    @Override
    protected void c() {
    }

    @Override
    protected void a() {
    }

    @Override
    protected int e() {
        return ag.b;
    }
}
