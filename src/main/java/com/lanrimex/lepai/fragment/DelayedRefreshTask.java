package com.lanrimex.lepai.fragment;

import android.app.Activity;

import com.lanrimex.lepai.BeautyHunting;

/**
 * Run 450 ms after onResume(), after DelayedDataLoader, so loading is marked done before the
 * previous fragment is released.
 */
final class DelayedRefreshTask
    implements Runnable
{

    final BaseFragment fragment;
    private final Activity hostActivity;

    DelayedRefreshTask(BaseFragment fragment, Activity activity)
    {
        this.fragment = fragment;
        hostActivity = activity;
    }

    @Override
    public final void run()
    {
        BaseFragment.markDataLoaded(fragment);
        ((BeautyHunting)hostActivity).releasePreviousFragment();
    }
}
