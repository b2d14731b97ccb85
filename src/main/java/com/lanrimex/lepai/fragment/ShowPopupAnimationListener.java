package com.lanrimex.lepai.fragment;

import android.view.View;
import android.view.animation.Animation;

final class ShowPopupAnimationListener
implements Animation.AnimationListener
{
    final DetailFragment fragment;
    
    ShowPopupAnimationListener(DetailFragment detailfragment)
    {
        super();
        fragment = detailfragment;
    }

    public final void onAnimationEnd(Animation animation)
    {
        fragment.popupMenu.setVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    /**
     * The menu is shown at the start so its growth can be seen, and setting it again at the end is
     * harmless.
     */
    public final void onAnimationStart(Animation animation)
    {
        fragment.popupMenu.setVisibility(View.VISIBLE);
    }
}
