/*
 * Posted by HallFragment.onResume with a delay; when it runs it calls checkGuide on that fragment.
 */
package com.lanrimex.lepai.fragment;

final class HallGuideCheckRunnable implements Runnable
{
    final HallFragment fragment;
    HallGuideCheckRunnable(HallFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void run()
    {
        fragment.checkGuide();
    }
}
