/*
 * Each tick of the Tencent checkbox is undone and QQ login is started instead, whether or not a
 * login exists. Unticking does nothing.
 */
package com.lanrimex.lepai;

import android.view.View;

import com.lanrimex.lepai.util.QqShareHelper;

final class ShareTencentToggleListener implements View.OnClickListener {

	final ShareActivity activity;
	
	ShareTencentToggleListener(ShareActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.tencentCheck.isChecked()) {
			activity.tencentCheck.setChecked(false);
			QqShareHelper.loginQq(activity);
		}
	}// end of onClick
	
}
