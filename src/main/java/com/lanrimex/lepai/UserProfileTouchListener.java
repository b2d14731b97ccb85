/*
 * Touch listener for the profile fields that opens dialog 1 on release over field 1 and dialog 2
 * on release over field 2. Every event is consumed, so these fields get no default touch handling
 * such as focus or the keyboard.
 */
package com.lanrimex.lepai;

import android.view.MotionEvent;
import android.view.View;

final class UserProfileTouchListener implements View.OnTouchListener {
	
	final UserProfileActivity activity;
	
	UserProfileTouchListener(UserProfileActivity activity) {
		this.activity = activity;
	}

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if(v == activity.profileFields[1]) {
			activity.showDialog(1);
        } else if(v == activity.profileFields[2]) {
        	activity.showDialog(2);
        }
        return true;
    }
}
