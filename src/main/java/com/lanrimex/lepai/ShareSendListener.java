/*
 * Click listener that sends the share. If sending throws any exception, it posts message 2 to the
 * share screen's handler instead.
 */
package com.lanrimex.lepai;

import android.view.View;

final class ShareSendListener implements View.OnClickListener {

	final ShareActivity activity;
	
	ShareSendListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			ShareActivity.sendShare(activity);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(2);
		}
	}// end of onClick

}// end of ShareSendListener
