/*
 * Starts the loading tween on a given view; the animation resource is loaded once per fragment and
 * the cached instance is reused for later views, and startLoadingAnimation posts it through
 * uiHandler.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lanrimex.lepai.R;

final class LoadingAnimationTask
    implements Runnable
{

    final BaseFragment fragment;
    private final View view;

    LoadingAnimationTask(BaseFragment basefragment, View attachedView)
    {
        fragment = basefragment;
        view = attachedView;
    }

    @Override
    public final void run()
    {
        if(fragment.loadingAnimation == null)
            fragment.loadingAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.loading);
        view.startAnimation(fragment.loadingAnimation);
    }
}
