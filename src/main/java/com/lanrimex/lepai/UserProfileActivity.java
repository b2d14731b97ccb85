/*
 * Fills the profile fields from the launching intent's extras, keeping gender and birthday as
 * genderFlag and birthDate rather than in the views, and shows them through showGender and
 * showBirthday. The fields stay disabled until the right title button sets editing. A second tap
 * builds query and form pairs and sends them with ApiClient while progress dialog 0 shows, and
 * UserProfileUpdateCallback receives the answer. Back, from the title button or the key, goes
 * through leave(). The static helpers let the separate listener classes read and change this
 * activity's state.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrimex.lepai.http.ApiClient;
import com.lanrimex.lepai.util.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows a user's profile (extras user_*); the right title button switches to editing and then
 * saves through user/update.php. Dialogs: 0 progress, 1 gender, 2 birthday, 3 leave without saving.
 */
public class UserProfileActivity extends Activity implements View.OnClickListener {

	/**
	 * Parsing, display and saving all use this one format, so a birthday round-trips unchanged:
	 * 1990-05-20 parses and formats back as 1990-05-20.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * Defaults to the current time, which stays when the birthday extra is absent or cannot be
	 * parsed; the date dialog and the save both read it.
	 */
	Date birthDate = new Date();

	/** true: male, index 0 of the gender list. */
	boolean genderFlag;

	/** nickname, gender, birthday, QQ, Weibo, avatar */
	final View[] profileFields = new View[6];

	/**
	 * Only switchEditMode changes it; while true, the edit button saves instead of enabling
	 * fields, and leaving asks first.
	 */
	boolean editing = false;

	ImageButton editButton;

	/**
	 * Sent as the user parameter on save and compared with the signed-in uid in syncSession; when
	 * the extra is missing it is null and syncSession skips the sync.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);
		ImageButton backBtn = (ImageButton) findViewById(R.id.title_button_left);
		backBtn.setImageResource(R.drawable.back_btn_selector);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText(R.string.profile_title);
		editButton = (ImageButton) findViewById(R.id.title_button_right);
		editButton.setImageResource(R.drawable.edit_btn_selector);
		editButton.setOnClickListener(this);

		int[] ids = { R.id.profile_name, R.id.profile_gender, R.id.profile_birthday, R.id.profile_qq,
				R.id.profile_weibo, R.id.profile_avatar };
		for (int i = 0; i < ids.length; i++) {
			profileFields[i] = findViewById(ids[i]);
			// Read-only until edit mode enables every field.
			profileFields[i].setEnabled(false);
		}
		UserProfileTouchListener touchListener = new UserProfileTouchListener(this);
		// Only gender and birthday take the touch listener.
		profileFields[1].setOnTouchListener(touchListener);
		profileFields[2].setOnTouchListener(touchListener);

		Bundle extras = getIntent().getExtras();
		// getExtras() returns null for an intent without extras, so this screen must be started
		// with them.
		userId = extras.getString("user_id");
		((TextView) profileFields[0]).setText(extras.getString("user_name"));
		((TextView) profileFields[3]).setText(extras.getString("user_qq"));
		((TextView) profileFields[4]).setText(extras.getString("user_weibo"));
		// Any gender value other than "1", including a missing one, shows as female.
		genderFlag = "1".equals(extras.getString("user_gender"));
		String birthday = extras.getString("user_birthday");
		try {
			if (birthday != null) {
				birthDate = DATE_FORMAT.parse(birthday);
			}
		} catch (ParseException e) {
			// unknown birthday: today
		}
		// Filled from the fields after parsing, so a failed parse still shows today's date.
		showGender(this);
		showBirthday(this);
		String avatar = extras.getString("user_avatar");
		if (avatar != null) {
			// Without an avatar extra the avatar view keeps its layout image.
			ImageLoader.getInstance().displayImage(avatar, (ImageView) profileFields[5]);
		}
	}

	static void switchEditMode(UserProfileActivity activity) {
		// Flips rather than sets; onClick calls it only to enter editing, and changes the button
		// icon and enables the fields itself.
		activity.editing = !activity.editing;
	}

	/** After a save: the session takes the new nickname and avatar when this is the signed-in user. */
	static void syncSession(UserProfileActivity activity) {
		IdentityManager manager = IdentityManager.getInstance(activity);
		// Checking userId first avoids a null comparison; only the signed-in user's own profile is
		// pulled again from the server.
		if (activity.userId != null && activity.userId.equals(manager.getUid())) {
			manager.syncFromServer(activity);
		}
	}

	static void showGender(UserProfileActivity activity) {
		((TextView) activity.profileFields[1]).setText(activity.genderFlag ? R.string.gender_male
				: R.string.gender_female);
	}

	static void showBirthday(UserProfileActivity activity) {
		((TextView) activity.profileFields[2]).setText(DATE_FORMAT.format(activity.birthDate));
	}

	/**
	 * Identity and app data go as query parameters, the token and editable values as the form.
	 * Gender is sent as "1" or "0", matching how onCreate read it, and the birthday uses
	 * DATE_FORMAT, so an untouched profile saves what it loaded; the avatar is not sent.
	 */
	private void saveProfile() {
		IdentityManager manager = IdentityManager.getInstance(this);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", userId));
		params.add(new BasicNameValuePair("appname", "lepaiandroid"));
		params.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(this)));
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("token", manager.getToken()));
		form.add(new BasicNameValuePair("user_name", ((TextView) profileFields[0]).getText().toString()));
		form.add(new BasicNameValuePair("sex", genderFlag ? "1" : "0"));
		form.add(new BasicNameValuePair("birth", DATE_FORMAT.format(birthDate)));
		form.add(new BasicNameValuePair("qq", ((TextView) profileFields[3]).getText().toString()));
		form.add(new BasicNameValuePair("weibo", ((TextView) profileFields[4]).getText().toString()));
		showDialog(0);
		ApiClient.callApiAsync(this, 1, params, form, new UserProfileUpdateCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v == editButton) {
			// In edit mode the same button saves; editing stays true here, so a later back still
			// asks before leaving.
			if (editing) {
				saveProfile();
			} else {
				switchEditMode(this);
				// The check icon marks that the next tap saves.
				editButton.setImageResource(R.drawable.check_btn_selector);
				// Enables all six fields, the avatar view included.
				for (View field : profileFields) {
					field.setEnabled(true);
				}
			}
		} else {
			leave();
		}
	}

	private void leave() {
		if (editing) {
			showDialog(3);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed so that leave() decides between finishing and asking.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity caches each dialog after its first creation, so dialogs 1 and 2 keep the values
		// from the moment they were first built.
		switch (id) {
		case 0:
			return StarProgressDialog.create(this);
		case 1:
			// The checked row follows genderFlag: 0 for male, 1 for female.
			return new AlertDialog.Builder(this)
					.setSingleChoiceItems(new String[] { getString(R.string.gender_male), getString(R.string.gender_female) },
							genderFlag ? 0 : 1, new UserProfileGenderListener(this))
					.create();
		case 2:
			// Date.getYear counts from 1900 and getMonth from 0, the same month numbering
			// DatePickerDialog uses; for 1990-05-20 this passes 1990, 4, 20.
			return new DatePickerDialog(this, new UserProfileDateListener(this), birthDate.getYear() + 1900,
					birthDate.getMonth(), birthDate.getDate());
		case 3:
			return new AlertDialog.Builder(this).setMessage(R.string.profile_discard)
					.setPositiveButton(R.string.profile_discard_ok, new UserProfileFinishListener(this))
					.setNegativeButton(R.string.profile_discard_cancel, null).create();
		default:
			return super.onCreateDialog(id);
		}
	}
}
