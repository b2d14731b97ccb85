/*
 * Holds the views of one WaterfallCell so they are looked up once. kissCount is the view that
 * KissClickListener and KissResultHandler use for context and animation.
 */
package com.lanrimex.lepai.model;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    CheckedTextView fakeKissCount;
    CheckedTextView kissCount;
    ImageView cellImage;
    TextView districtText;
    TextView nameText;
    TextView voiceTag;
    TextView timeText;
    TextView absText;

    WaterfallCell owner;

    ViewHolder(WaterfallCell parent) {
        this.owner = parent;
    }
}
