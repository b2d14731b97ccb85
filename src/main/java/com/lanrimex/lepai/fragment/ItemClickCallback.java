/*
 * Receives the index, into the fragment's data model, of a tapped cell.
 */
package com.lanrimex.lepai.fragment;

public interface ItemClickCallback {
    void onItemClick(int position);
}
