/*
 * Starts the frame animation on the container's progress image; onCreateView posts it, and the
 * cast requires that view's background to be an AnimationDrawable.
 */
package com.lanrimex.lepai.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.lanrimex.lepai.R;

final class LoadingAnimationStarter
    implements Runnable
{

    final BaseFragment fragment;

    LoadingAnimationStarter(BaseFragment basefragment)
    {
        fragment = basefragment;
    }

    @Override
    public final void run()
    {
        ((AnimationDrawable)((ImageView)fragment.container.findViewById(R.id.progress)).getBackground()).start();
    }
}
