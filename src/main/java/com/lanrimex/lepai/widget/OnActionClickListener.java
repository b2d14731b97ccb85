package com.lanrimex.lepai.widget;

import android.view.View;

public interface OnActionClickListener {

    /**
     * position is the list position of the row holding the clicked view.
     */
    public abstract void onActionClick(View view, int position);

}
