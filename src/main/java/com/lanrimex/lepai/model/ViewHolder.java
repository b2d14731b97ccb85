package com.lanrimex.lepai.model;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    CheckedTextView kissCheck;
    CheckedTextView shareCheck;
    ImageView avatarImage;
    TextView countText;
    TextView nameText;
    TextView timeText;
    TextView contentText;
    TextView textView;

    WaterfallCell owner;

    ViewHolder(WaterfallCell parent) {
        this.owner = parent;
    }
}
