/*
 * Handles a row's follow button: reads the row position the adapter stored in the button's tag,
 * puts that row's uid in a PlaceholderItem, and sends FavoritesFragment's followModel through
 * ModelMsgCenter. On success FavoritesFragment.onRequestSuccess finds the row by uid and disables
 * its button.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.model.PlaceholderItem;

final class UserListFollowClickListener implements View.OnClickListener
{
    final FavoritesFragment fragment;

    UserListFollowClickListener(FavoritesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Unboxes the Integer tag set in LikeListAdapter.getView.
        final int position = (Integer) v.getTag();
        // The range check skips taps whose stored position no longer fits the data, as after a
        // refresh that shortened the list.
        if (position >= 0 && position < fragment.dataModel.getItemCount())
        {
            // The rows are JSONUserInfo items; the follow model takes a placeholder whose user
            // field holds the uid to follow.
            final PlaceholderItem placeholder = new PlaceholderItem();
            placeholder.user = fragment.dataModel.getItem(position).getUid();
            final ModelMsgCenter messageCenter = ModelMsgCenter.getInstance();
            
            fragment.followModel.setUser(placeholder);
            messageCenter.sendRequest(fragment.context, fragment.followModel);
        }
    }
}
