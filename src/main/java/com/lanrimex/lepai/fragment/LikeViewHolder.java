/*
 * Holds the views of one list row, kept in the row's tag by LikeListAdapter, plus the uid of the
 * user bound to it, which FavoritesFragment matches when a follow succeeds.
 */
package com.lanrimex.lepai.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class LikeViewHolder
{
    ImageView avatarView;
    TextView nameView;
    TextView signatureView;
    Button followButton;
    String uid;
    
    final FavoritesFragment fragment;
    LikeViewHolder(FavoritesFragment fragment)
    {
        this.fragment = fragment;
    }
}
