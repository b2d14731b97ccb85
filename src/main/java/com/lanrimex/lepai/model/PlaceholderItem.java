/*
 * A list item with no photo. It reports the inherited user as its uid and a null mid, and it can
 * be marked cancelled.
 */
package com.lanrimex.lepai.model;

public final class PlaceholderItem extends DisplayItem {

	private boolean cancelled = false;

	@Override
	public final String getUid() {
        return user;
	}

	@Override
	public final String getMid() {
		return null;
	}

	public final void cancel() {
		this.cancelled = true;
	}
}
