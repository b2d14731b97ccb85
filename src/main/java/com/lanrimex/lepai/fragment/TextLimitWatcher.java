/*
 * Shows a warning toast when a text field reaches the comment length limit read from resources;
 * the text itself is never cut.
 */
package com.lanrimex.lepai.fragment;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.util.ToastUtil;

final class TextLimitWatcher implements TextWatcher {
	/**
	 * Member Fields
	 */
	private final BaseFragment fragment;
	
	/**
	 * Inner Methods
	 */
	TextLimitWatcher(final BaseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * External Methods
	 */
	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		final Resources resources = this.fragment.context.getResources();
		final int max = resources.getInteger(R.integer.comments_max_lenght);
		// Fires on every change while the length is at or above max, deletions included. With max
		// N, each keystroke from the Nth character on shows the hint again.
		if (s.length() >= max) {
			final String hint = this.fragment.context.getString(R.string.text_limt_hint, max);
			ToastUtil.showToast(hint);
		}
	}
}
