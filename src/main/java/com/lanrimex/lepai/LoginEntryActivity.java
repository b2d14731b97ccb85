/*
 * Hosts LoginEntryFragment in frame_container and owns the Weibo SSO handler used for logging in.
 * onCreate must build the handler before loginWithSso or onActivityResult can use it. Results
 * coming back to the activity go to the handler first and only then to normal processing.
 */
package com.lanrimex.lepai;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanrimex.lepai.fragment.LoginEntryFragment;
import com.lanrimex.lepai.util.LoginCallback;
import com.lanrimex.lepai.util.WeiboSession;

public class LoginEntryActivity extends FragmentActivity {

	private LoginEntryFragment loginFragment;
	
	private com.weibo.sdk.android.sso.SsoHandler ssoHandler;

	/**
	 * Passes this activity and its SSO handler to WeiboSession.login, which reports back through
	 * cb.
	 */
	public final void loginWithSso(LoginCallback cb) {
		WeiboSession.login(this, ssoHandler, cb);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		ssoHandler.authorizeCallBack(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ssoHandler = new com.weibo.sdk.android.sso.SsoHandler(this, com.weibo.sdk.android.Weibo.getInstance("YOUR_WEIBO_APP_KEY",
				"http://www.baidu.com"));

		setContentView(R.layout.default_frame_container);
		// loginFragment is always null in a fresh instance, so each onCreate makes a new fragment,
		// and replace swaps out whatever the container held.
		if (loginFragment == null) {
			loginFragment = new LoginEntryFragment();
		}

		android.support.v4.app.FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		trx.replace(R.id.frame_container, loginFragment);
		trx.commit();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			// Id 0, as requested through showDialog(0), yields StarProgressDialog; other ids fall
			// back to the platform.
			dialog = StarProgressDialog.create(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
