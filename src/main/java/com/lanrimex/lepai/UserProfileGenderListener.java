/*
 * Handles a choice in the gender dialog. Item 0 sets genderFlag to true and any other index sets
 * it to false. Dialog 1 is then removed so it is rebuilt next time, and the gender is redrawn.
 */
package com.lanrimex.lepai;

import android.content.DialogInterface;

final class UserProfileGenderListener implements DialogInterface.OnClickListener {

	final UserProfileActivity activity;
	
	UserProfileGenderListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.genderFlag = (whichButton == 0 ? true : false);
		activity.removeDialog(1);
		UserProfileActivity.showGender(activity);
	}// end of onClick
	
}
