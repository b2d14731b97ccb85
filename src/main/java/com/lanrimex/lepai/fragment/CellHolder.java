/*
 * Caches one cell's views and the item index it shows, so refilling skips view lookups; row holds
 * the cell's own root view, not the list row.
 */
package com.lanrimex.lepai.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CellHolder {

    boolean bound = false;

    boolean changed = false;

    int position = -1;

    ImageView avatar;

    TextView nameView;

    TextView photoCountView;

    TextView followCountView;

    ImageView crownView;

    LinearLayout row;

    final TopUserFragment owner;

    CellHolder(TopUserFragment fragment) {
        owner = fragment;
    }
}
