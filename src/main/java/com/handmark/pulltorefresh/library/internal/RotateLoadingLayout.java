package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;

/**
 * Pull-to-refresh indicator that turns its image by matrix while pulling and spins it continuously
 * while refreshing.
 */
public final class RotateLoadingLayout extends LoadingLayout {
    private final Animation rotateAnimation;
    private final boolean rotateDrawableWhilePulling;
    private float rotationPivotX;
    private float rotationPivotY;
    /**
     * One matrix is reused for every pull. resetImpl() returns it to identity.
     */
    private final Matrix headerImageMatrix;

    public RotateLoadingLayout(final Context context, final Mode mode,
            final Orientation scrollDirection, TypedArray attributes) {
        super(context, mode, scrollDirection, attributes);
        // When true (the default), the image follows the pull linearly; otherwise it stays still
        // for the first half of the pull, then turns.
        rotateDrawableWhilePulling = attributes.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);
        // Matrix scale type is required, or the matrix set below and in onPullImpl(float) would be ignored
        // by the ImageView.
        headerImage.setScaleType(ImageView.ScaleType.MATRIX);
        headerImageMatrix = new Matrix();
        headerImage.setImageMatrix(headerImageMatrix);
        // Two full turns about the image centre per cycle, restarted forever until resetImpl() clears it.
        rotateAnimation = new RotateAnimation(0, 720,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        // 720 degrees in 1200 ms, or one turn every 600 ms.
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        final float angle;
        if (rotateDrawableWhilePulling) {
            // Linear mode: a pull scale of 1.0 gives 90 degrees, 2.0 gives 180.
            angle = scaleOfLayout * 90f;
        } else {
            // Clamped mode: scale 0.5 gives 0, 0.75 gives 90, and 1.0 or more stays at 180.
            angle = Math.max(0f,
                    Math.min(180f, scaleOfLayout * 360f - 180f));
        }
        // Pivot comes from onLoadingDrawableSet(Drawable); until a non-null drawable is set it is
        // (0,0), the top-left corner.
        headerImageMatrix.setRotate(angle, rotationPivotX, rotationPivotY);
        // ImageView copies the matrix, so changes show only when it is set again.
        headerImage.setImageMatrix(headerImageMatrix);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        // A null drawable keeps the previous pivot.
        if (null != imageDrawable) {
            // Half the intrinsic size. A drawable without an intrinsic size (-1) gives -0.5.
            rotationPivotX = imageDrawable.getIntrinsicWidth() / 2f;
            rotationPivotY = imageDrawable.getIntrinsicHeight() / 2f;
        }
    }

    @Override
    protected void refreshingImpl() {
        // The image matrix keeps its last pull angle, and the animation turns the whole view on
        // top of it.
        headerImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void resetImpl() {
        headerImage.clearAnimation();
        // Null check guards calls made while the superclass constructor runs, before
        // headerImageMatrix is assigned.
        if (null != headerImageMatrix) {
            // Back to angle 0 before the next pull.
            headerImageMatrix.reset();
            headerImage.setImageMatrix(headerImageMatrix);
        }
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }
}
