package com.lanrimex.lepai;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's progress dialog: a turning star on a see-through window, shown while a request runs.
 */
public final class StarProgressDialog {

	/**
	 * Each call builds a new dialog. Activities return it from onCreateDialog as dialog 0.
	 */
	public static Dialog create(Context context) {
		Dialog dialog = new Dialog(context, R.style.StarProgressDialog);
		dialog.setContentView(R.layout.star_progress);
		return dialog;
	}
}
