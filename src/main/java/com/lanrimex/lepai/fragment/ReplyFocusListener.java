/*
 * Forwards every focus change of its view, gained or lost, to handleReplyFocus; the hasFocus flag
 * is not passed on.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

final class ReplyFocusListener
implements android.view.View.OnFocusChangeListener
{
    final PhotoDetailFragment fragment;
    
    ReplyFocusListener(PhotoDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        fragment.handleReplyFocus();
    }
}
