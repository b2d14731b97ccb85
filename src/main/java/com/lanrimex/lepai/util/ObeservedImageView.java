/*
 * Image view that picks its scale type on each size change, before the superclass handles the new
 * size: FIT_CENTER unless the height falls by more than 50dp, and CENTER_CROP when it does.
 */
package com.lanrimex.lepai.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ObeservedImageView  extends ImageView{
	public static final String TAG = ObeservedImageView.class.getSimpleName();

	public ObeservedImageView(Context context) {
		super(context);
	}
	public ObeservedImageView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public ObeservedImageView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);	
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// shrinking by at most 50dp (e.g. keyboard shown) keeps the whole image visible
		if(h+AppUtil.dpToPx(getContext(), 50.0F)>=oldh){
			setScaleType(ScaleType.FIT_CENTER);
		}else{
			setScaleType(ScaleType.CENTER_CROP);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
