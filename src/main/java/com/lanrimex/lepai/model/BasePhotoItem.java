/*
 * Photo cell base class that keeps the author and photo ids from its JSON source, sizes itself for
 * the waterfall layout, and treats two items as equal when both ids match.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.ActionListener;
import com.lanrimex.lepai.model.json.JSONPhotoItem;
import com.lanrimex.lepai.waterfall.CellViewFactory;
import com.lanrimex.lepai.waterfall.NewWaterFallLayout;

public abstract class BasePhotoItem extends DisplayItem implements CellViewFactory {

	private String uid;
	private String mid;

	protected ActionListener callback;

	public BasePhotoItem(JSONPhotoItem item) {
		super(item);
		uid = item.getUid();
		mid = item.getMid();
	}

	/**
	 * Scales the image to the inner width and adds the info strip, then caps the result at half
	 * the screen height, or at twice maxWidth while the screen height is unknown. Example:
	 * maxWidth 300, padding 10, a 560x840 image and infoHeight 40 give 280*840/560+40 = 460, which
	 * stays under the 640 cap on a 1280-pixel screen.
	 */
	public final int computeWaterfallHeight(int maxWidth, int padding, int infoHeight) {
		int height = (maxWidth - padding * 2) * getHeight() / getWidth()
				+ infoHeight;
		int limit = NewWaterFallLayout.screenHeight <= 0 ? maxWidth * 2
				: NewWaterFallLayout.screenHeight / 2;
		if (height <= limit) {
			return height;
		} else {
			return limit;
		}
	}

	public final void setCallback(ActionListener callback) {
		this.callback = callback;
	}

	@Override
	public boolean compareTo(DisplayItem that) {
		if (that instanceof BasePhotoItem)
			return this.uid.equals(((BasePhotoItem)that).uid)
					&& this.mid.equals((((BasePhotoItem)that).mid));
		return false;
	}

	@Override
	public String getMid() {
		return mid;
	}

	@Override
	public String getUid() {
		return uid;
	}
	
}
