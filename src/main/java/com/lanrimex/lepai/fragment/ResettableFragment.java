package com.lanrimex.lepai.fragment;

import android.os.Bundle;

/**
 * Runs resetViews in onCreate, which may be before any views exist, so subclasses must allow null
 * views.
 */
public abstract class ResettableFragment extends BaseFragment {
	public abstract void resetViews();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resetViews();
	}

	@Override
	public void onRequestSuccess(final Object obj) {

	}

	@Override
	public final void onDetailLoaded() {

	}
}
