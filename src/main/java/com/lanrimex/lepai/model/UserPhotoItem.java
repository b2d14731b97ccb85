/*
 * Waterfall cell for a user's photo. It uses layout type 1001 and fills in the abstract text when
 * its view is created.
 */
package com.lanrimex.lepai.model;

import android.view.LayoutInflater;
import android.view.View;

import com.lanrimex.lepai.model.json.JSONUserPhotoItem;

public final class UserPhotoItem extends WaterfallCell {
	
	public UserPhotoItem(JSONUserPhotoItem item){
		super(item);
		layoutType = 1001;
	}

	@Override
	public final View createView(LayoutInflater inflater, View convertView,
            int position){
		// The base createView runs first, and then the abstract text is written into the view
		// holder.
		View cell = super.createView(inflater, convertView, position);
		viewHolder.absText.setText(getAbs());
		return cell;
	}
	
    @Override
    public final int getKissCount() {
        return super.getKissCount();
    }
}
