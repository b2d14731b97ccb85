/*
 * Tag object pairing a view with an arbitrary holder value; getHolder and setHolder read and write
 * that value.
 */
package com.lanrimex.lepai.widget;

import android.view.View;

public final class ViewTagHolder {
    View view;
    Object tag;

    public final Object getHolder() {
        return tag;
    }

    public final void setView(View v) {
        this.view = v;
    }

    public final void setHolder(Object o) {
        this.tag = o;
    }

}
