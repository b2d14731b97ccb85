package com.lanrimex.lepai;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class UserProfileDateListener implements DatePickerDialog.OnDateSetListener {

	final UserProfileActivity activity;
	
	UserProfileDateListener(UserProfileActivity activity) {
		this.activity = activity;
	}
	
	public final void onDateSet(DatePicker view, int year, int month,
			int day) {
		// The first day first, so a stored 31st does not roll the new month over.
		activity.birthDate.setDate(1);
		// setYear takes years since 1900 and setMonth is zero-based like the picker's month; e.g.
		// 1990 is stored as 90.
		activity.birthDate.setYear(year - 1900);
		activity.birthDate.setMonth(month);
		activity.birthDate.setDate(day);
		UserProfileActivity.showBirthday(activity);
	}
}// end of UserProfileDateListener
