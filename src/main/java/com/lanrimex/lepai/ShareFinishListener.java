/*
 * Click listener that closes the share screen whichever view was clicked.
 */
package com.lanrimex.lepai;

import android.view.View;

final class ShareFinishListener implements View.OnClickListener {
    final ShareActivity activity;
    
    ShareFinishListener(ShareActivity activity) {
    	this.activity = activity;
    }

    public final void onClick(View v) {
       activity.finish();
    }

}// end of ShareFinishListener
