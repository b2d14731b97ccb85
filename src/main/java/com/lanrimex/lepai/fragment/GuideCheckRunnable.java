package com.lanrimex.lepai.fragment;

/**
 * Delayed task that calls checkGuide on a HallFragment.
 */
final class GuideCheckRunnable implements Runnable
{
    final HallFragment fragment;
    GuideCheckRunnable(HallFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void run()
    {
        fragment.checkGuide();
    }
}
