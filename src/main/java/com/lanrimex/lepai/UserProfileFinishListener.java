/*
 * Dialog button listener that finishes the profile screen whichever button was pressed.
 */
package com.lanrimex.lepai;

import android.content.DialogInterface;

final class UserProfileFinishListener implements DialogInterface.OnClickListener{
	final UserProfileActivity activity;
	
	UserProfileFinishListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	 public final void onClick(DialogInterface dialog, int which) {
	        activity.finish();
	    }

}
