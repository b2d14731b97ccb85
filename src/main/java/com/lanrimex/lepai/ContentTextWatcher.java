/*
 * Keeps ShareActivity's character count current by calling updateCharCount() once each edit is
 * applied; the other two callbacks do nothing.
 */
package com.lanrimex.lepai;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentTextWatcher implements TextWatcher {

	final ShareActivity activity;

	ContentTextWatcher(ShareActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		activity.updateCharCount();
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
