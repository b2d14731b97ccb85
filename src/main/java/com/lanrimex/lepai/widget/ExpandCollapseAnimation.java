/*
 * Slides a view open or shut by animating its LinearLayout bottom margin between minus its height
 * and zero. The constructor captures the view's current height and sets the starting margin, so
 * the view must already be laid out. applyTransformation interpolates the margin on each frame. At
 * the end it sets the final margin, and when collapsing it also hides the view.
 */
package com.lanrimex.lepai.widget;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class ExpandCollapseAnimation extends Animation {
    private View view;
    private int height;
    private LinearLayout.LayoutParams params;
    // 0打开，1关闭
    private int expandMode;

    /**
     * initialize the animation
     *
     * @param view the expandable view
     * @param mode 0 to expand, 1 to collapse
     */
    public ExpandCollapseAnimation(View view, int mode) {
        this.view = view;

        height = this.view.getHeight();
        params = (LinearLayout.LayoutParams) view.getLayoutParams();
        expandMode = mode;
        if (expandMode == 0) {
            params.bottomMargin = -height;
        } else {
            params.bottomMargin = 0;
        }
        // The view is made visible for a collapse as well, so it can be seen shrinking.
        view.setVisibility(View.VISIBLE);

    }

    /**
     * does the animation
     */
    @Override
    protected void applyTransformation(float x,
                                       Transformation t) {
        super.applyTransformation(x, t);

        if (x < 1.0f) {
            if (expandMode == 0) {
                // For example, with a height of 200 at x 0.25, expanding gives a margin of -150
                // while collapsing gives -50.
                params.bottomMargin = -height + (int) (height * x);
            } else {
                params.bottomMargin = -(int) (height * x);
            }
            Log.d("ExpandCollapseAnimation", "anim height " + params.bottomMargin);
            view.requestLayout();

        } else {
            if (expandMode == 0) {
                params.bottomMargin = 0;
                view.requestLayout();
            } else {
                params.bottomMargin = -height;
                view.setVisibility(View.GONE);
                view.requestLayout();
            }
        }
    }
}
