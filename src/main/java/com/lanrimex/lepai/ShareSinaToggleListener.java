/*
 * When the Sina checkbox is ticked without a saved Weibo login, this unticks it and starts login.
 * If a login exists, or the box is being unticked, the box is left as it is.
 */
package com.lanrimex.lepai;

import android.view.View;

import com.lanrimex.lepai.util.WeiboSession;

final class ShareSinaToggleListener implements View.OnClickListener
{
	final ShareActivity activity;
	
	ShareSinaToggleListener(ShareActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		if (activity.sinaCheck.isChecked() && !WeiboSession.isLoggedIn(activity.getBaseContext())) {
			activity.sinaCheck.setChecked(false);
			WeiboSession.login(activity, activity.sinaSsoHandler,new ShareSinaLoginCallback(this));
		}
	}
}
