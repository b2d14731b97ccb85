package com.lanrimex.lepai.fragment;

import android.view.animation.Animation;

import com.lanrimex.lepai.R;

final class HidePopupAnimationListener
implements Animation.AnimationListener
{
    final DetailFragment fragment;
    
    HidePopupAnimationListener(DetailFragment detailfragment)
    {
        super();
        fragment = detailfragment;
    }

    /**
     * 4 is View.INVISIBLE, so the menu keeps its layout space. It is hidden only at the end so the
     * shrink stays visible, and then the button icon is restored.
     */
    public final void onAnimationEnd(Animation animation)
    {
        fragment.popupMenu.setVisibility(4);
        fragment.moreButton.setImageResource(R.drawable.more_btn_selector);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
