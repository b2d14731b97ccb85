package com.lanrimex.lepai.fragment;

/**
 * Delayed by 300 ms from onResume() so data loads after the fragment is shown.
 */
final class DelayedDataLoader
    implements Runnable
{

    final BaseFragment fragment;

    DelayedDataLoader(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final void run()
    {
        BaseFragment.loadPendingData(fragment);
    }
}
