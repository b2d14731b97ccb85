/*
 * Shows a form for completing a new account's nickname and gender, then sends it to the server.
 * onCreate reads the login type, token, id and name from the host activity's intent. For "sina" or
 * "qq" it starts an asynchronous user-info lookup whose callback posts message 4097 to the shared
 * handler, which prefills the form; for "baidu" the nickname comes straight from the intent name.
 * The check button validates the nickname and sends a RegisterModel request through
 * ModelMsgCenter, and the same handler then reacts to the reply codes.
 */
package com.lanrimex.lepai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.tauth.TencentOpenAPI;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.model.RegisterModel;
import com.lanrimex.lepai.util.ToastUtil;
import com.lanrimex.lepai.util.WeiboSession;

public class EditPersonalInfoFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = EditPersonalInfoFragment.class.getSimpleName();

	private String loginType;
	private String accessToken;
	private String userId;
	private String userName;
	private RegisterModel personalInfoRequest;
	EditText nicknameInput;
	RadioButton maleRadio;
	RadioButton femaleRadio;
	Activity activity;
	/**
	 * Created with the field initializers, so it exists before onCreate passes it to the user-info
	 * callbacks and to the RegisterModel.
	 */
	Handler handler = new EditPersonalInfoHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		View v = null;
		// With no container there is nothing to attach to, so null is returned and the input
		// fields stay unset.
		if (container != null) {
			v = inflater.inflate(R.layout.edit_personal_info_frame, null, false);
			ImageButton backButton = (ImageButton) v.findViewById(R.id.title_button_left);
			backButton.setImageResource(R.drawable.back_btn_selector);
			backButton.setOnClickListener(this);
			ImageButton rightButton = (ImageButton) v.findViewById(R.id.title_button_right);
			rightButton.setImageResource(R.drawable.check_btn_selector);
			rightButton.setOnClickListener(this);
			TextView title = (TextView) v.findViewById(R.id.title_text);
			title.setText(R.string.title_edit_personal_info);

			nicknameInput = (EditText) v.findViewById(R.id.edit_nickname);
			// loginType is already set here because onCreate runs before onCreateView.
			if ("baidu".equals(loginType)) {
				nicknameInput.setText(userName);
			}
			maleRadio = (RadioButton) v.findViewById(R.id.male_radio);
			femaleRadio = (RadioButton) v.findViewById(R.id.female_radio);
		}

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		activity = getActivity();
		// Get User Info
		Intent intent = activity.getIntent();
		loginType = intent.getStringExtra("type");
		accessToken = intent.getStringExtra("token");
		userId = intent.getStringExtra("id");
		userName = intent.getStringExtra("name");

		if ("sina".equals(loginType)) {
			WeiboSession.requestUserInfoById(activity, new SinaUserInfoCallback(this), userId);
		} else if ("qq".equals(loginType)) {
			TencentOpenAPI.userInfo(accessToken, "YOUR_QQ_APP_ID", userId, new TencentUserInfoCallback(this));
		}

		personalInfoRequest = new RegisterModel(activity.getBaseContext(), handler);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Activity activity = getActivity();
		switch (id) {
		case R.id.title_button_left:
			if (activity != null) {
				activity.onBackPressed();
			}
			break;

		case R.id.title_button_right:

			String name = nicknameInput.getText().toString();
			// An empty nickname stops the request and shows a toast; a whitespace-only name passes
			// this check.
			if (name == null || "".equals(name)) {
				ToastUtil.showToastRes(R.string.require_name);
				return;
			}
			boolean isMale = maleRadio.isChecked();
			// A checked male radio gives "1"; any other state, including neither radio being
			// checked, gives "0".
			String gender = isMale ? "1" : "0";
			Intent intnt = this.activity.getIntent();
			personalInfoRequest.setParams(intnt.getStringExtra("id"), intnt.getStringExtra("token"), intnt.getStringExtra("type"), name,
					gender);
			ModelMsgCenter.getInstance().sendRequest(this.activity.getBaseContext(), personalInfoRequest);
			break;
		}
	}

	@Override
	public void onDestroy() {
		if (activity != null) {
			// Clearing activity makes EditPersonalInfoHandler ignore any reply or user info that
			// arrives after destruction.
			activity = null;
		}
		super.onDestroy();
	}

}
