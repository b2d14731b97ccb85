/*
 * Closes the fragment's title-bar menu on any focus change, gained or lost, of the view it is
 * attached to.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

final class PopupFocusListener
implements android.view.View.OnFocusChangeListener
{
    final DetailFragment fragment;
    
    PopupFocusListener(DetailFragment detailfragment)
    {
        super();
        fragment = detailfragment;
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
        fragment.hidePopup();
    }
}
