/*
 * Opens a tapped user's home: sends action 102 to the fragment's actionListener with the list's
 * fragment id as the source, the user name as the title and the uid.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;
import android.widget.AdapterView;

final class UserItemClickListener implements AdapterView.OnItemClickListener
{
    final FavoritesFragment fragment;
    
    UserItemClickListener(FavoritesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions at or past the item count are ignored, so a tap past the data rows reads no
        // item.
        if (position < fragment.dataModel.getItemCount()) {
            String uid = fragment.dataModel.getItem(position).getUid();
            String title = fragment.dataModel.getItem(position).getUser();
            // With no action listener set, the tap does nothing.
            if (fragment.actionListener != null)
            {
                fragment.actionListener.onAction(102, fragment.getFragmentId(), title, uid);            
            }
        }
    }
}
