package com.lanrimex.lepai.widget;

import android.view.View;

public interface OnActionClickListener {

    /**
     * i is the list position of the row holding the clicked view.
     */
    public abstract void onActionClick(View view, int i);

}
