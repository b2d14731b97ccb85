/*
 * Shows the login entry screen with Sina and QQ buttons and drives the sign-in. Sina login goes
 * through the host LoginEntryActivity's SSO with a LoginActionCallback. QQ login is started by
 * QqShareHelper, and the auth broadcast reaches TencentAuthReceiver, registered in onCreate and
 * unregistered in onDestroy. requestLogin stores the account data in an intent for
 * EditPersonalInfoActivity and sends a LoginModel request whose replies go to LoginHandler.
 * onActivityResult turns the returned result code into a success or failure toast and, on success,
 * finishes the screen and syncs favorites.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.api.Baidu;
import com.lanrimex.lepai.BeautyApplication;
import com.lanrimex.lepai.EditPersonalInfoActivity;
import com.lanrimex.lepai.LoginEntryActivity;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.LoginModel;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.FavoritePhotos;
import com.lanrimex.lepai.util.FavoriteUsers;
import com.lanrimex.lepai.util.QqShareHelper;
import com.lanrimex.lepai.util.ToastUtil;

// 显示登录入口
public final class LoginEntryFragment extends Fragment implements View.OnClickListener {
	Activity activity;
	LoginModel loginModel;
	Intent editInfoIntent;
	private Baidu baiduApi = null;
	/**
	 * Created with the field initializers so onCreate can register it; it keeps a reference to
	 * this fragment.
	 */
	private TencentAuthReceiver authReceiver = new TencentAuthReceiver(this);

	private ImageView sinaLoginButton;
	private ImageView qqLoginButton;

	/**
	 * Re-enables both login buttons; both must already be inflated.
	 */
	public void setButtonsClickable() {
		qqLoginButton.setClickable(true);
		sinaLoginButton.setClickable(true);
	}

	com.weibo.sdk.android.net.RequestListener sinaAuthListener = new SinaAuthListener(this);

	/** Handle messages from the login model */
	Handler handler = new LoginHandler(this);

	// Stores the account data for the profile screen and sends the login request
	static void requestLogin(LoginEntryFragment fragment, String id, String token, String type, String name) {
		// The intent is built once and reused, so each call overwrites the four extras left from
		// the previous login.
		if (fragment.editInfoIntent == null) {
			fragment.editInfoIntent = new Intent(BeautyApplication.getApp(), EditPersonalInfoActivity.class);
		}
		fragment.editInfoIntent.putExtra("id", id);
		fragment.editInfoIntent.putExtra("token", token);
		fragment.editInfoIntent.putExtra("type", type);
		fragment.editInfoIntent.putExtra("name", name);
		fragment.loginModel.setLoginInfo(id, token, type, name);
		// Message 1000 is posted before the request is sent, and neither happens once the fragment
		// is detached, though the intent and model still receive the new data.
		if (fragment.getActivity() != null) {
			fragment.handler.sendEmptyMessage(1000);
			ModelMsgCenter.getInstance().sendRequest(fragment.getActivity(), fragment.loginModel);
		}
	}

	// ================== Life Cycle =============================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		View v = null;
		if (container != null) {
			v = inflater.inflate(R.layout.login_entry_frame, null, false);
			sinaLoginButton = (ImageView) v.findViewById(R.id.login_with_sina);
			sinaLoginButton.setOnClickListener(this);
			qqLoginButton = (ImageView) v.findViewById(R.id.login_with_qq);
			qqLoginButton.setOnClickListener(this);

			ImageButton backButton = (ImageButton) v.findViewById(R.id.title_button_left);
			backButton.setImageResource(R.drawable.back_btn_selector);
			backButton.setOnClickListener(this);
			ImageButton rightButton = (ImageButton) v.findViewById(R.id.title_button_right);
			TextView titleText = (TextView) v.findViewById(R.id.title_text);
			rightButton.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is forwarded to the host activity first, so any outcome, including codes
		// other than OK and CANCELED, is passed on.
		activity.setResult(resultCode);
		if (resultCode == Activity.RESULT_OK) {
			ToastUtil.showToastRes(R.string.login_success);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			// The favorite users and photos are synced after finish is called, using the finishing
			// activity as context.
			FavoriteUsers.syncFavorites(activity);
			FavoritePhotos.syncFavorites(activity);
			return;
		} else if (resultCode == Activity.RESULT_CANCELED) {
			ToastUtil.showToastRes(R.string.login_fail);
		}
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		activity = getActivity();
		// Without an activity neither the model nor the receiver is set up; the null check in
		// onDestroy keeps unregistering in step with this.
		if (activity != null) {
			loginModel = new LoginModel(activity.getBaseContext(), handler);
			activity.registerReceiver(authReceiver, new IntentFilter("com.tencent.auth.BROWSER"));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstance) {
		super.onActivityCreated(savedInstance);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The buttons are made clickable again on every resume.
		if (qqLoginButton != null) {
			qqLoginButton.setClickable(true);
		}
		sinaLoginButton.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 返回
		if (id == R.id.title_button_left) {
			activity.finish();
		} else {
			// 检查网络
			if (!ConnectivityMonitor.getInstance(activity).isConnected()) {
				// With no network both login buttons only show a toast; the back button still
				// works offline.
				ToastUtil.showToastRes(R.string.network_fail);
			} else {
				// 新浪登录接口
				if (id == R.id.login_with_sina) {
					FragmentActivity hostActivity = getActivity();
					// The host must be a LoginEntryActivity for the cast to succeed.
					if (hostActivity != null) {
						((LoginEntryActivity) hostActivity).loginWithSso(new LoginActionCallback(this));
					}
					// qq登录接口
				} else if (v.getId() == R.id.login_with_qq) {
					QqShareHelper.loginQq(getActivity());
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (activity != null) {
			activity.unregisterReceiver(authReceiver);
			activity = null;
		}
		super.onDestroy();
	}
}
