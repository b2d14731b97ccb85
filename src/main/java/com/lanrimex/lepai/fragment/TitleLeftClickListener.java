/*
 * Handles the Favorites title's left button: once data has loaded, it does what the back key does,
 * opening or closing the side menu.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

final class TitleLeftClickListener implements View.OnClickListener
{
    final FavoritesFragment fragment;

    TitleLeftClickListener(FavoritesFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        if (fragment.isDataLoaded())
        {
            fragment.onBackKeyPressed();
        }
    }
}
