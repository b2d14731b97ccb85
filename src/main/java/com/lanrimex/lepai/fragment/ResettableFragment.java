package com.lanrimex.lepai.fragment;

import android.os.Bundle;

/**
 * Runs resetData in onCreate, which may be before any views exist, so subclasses must allow null
 * views.
 */
public abstract class ResettableFragment extends BaseFragment {
	public abstract void resetData();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resetData();
	}

	@Override
	public void onRequestSuccess(final Object obj) {

	}

	@Override
	public final void onDetailLoaded() {

	}
}
