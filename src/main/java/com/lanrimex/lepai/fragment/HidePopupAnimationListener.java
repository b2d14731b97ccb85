package com.lanrimex.lepai.fragment;

import android.view.View;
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
     * INVISIBLE, so the menu keeps its layout space. It is hidden only at the end so the shrink
     * stays visible, and then the button icon is restored.
     */
    public final void onAnimationEnd(Animation animation)
    {
        fragment.popupMenu.setVisibility(View.INVISIBLE);
        fragment.moreButton.setImageResource(R.drawable.more_btn_selector);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
