/*
 * Shows a guide overlay chosen by the integer "type" extra and closes on the first touch. Type 0,
 * also used when the extra is absent, inflates initguideui. Type 1 builds a full-screen ImageView
 * in code. Any other value finishes at once without setting a layout.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrimex.lepai.util.AppUtil;

public class InitGuideAcitvity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", 0);
		switch(type){
			case 0:
				setContentView(R.layout.initguideui);
				break;
			case 1:
				ImageView imageView = new ImageView(this) ;
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)) ;
				imageView.setScaleType(ImageView.ScaleType.CENTER);			
				// Bottom padding is the screen height plus 60 dp minus twice the screen width.
				// With 2340×1080 pixels and 60 dp as 180 px, that gives 360 px, which lifts the
				// centred picture.
				imageView.setPadding(0, 0, 0, metrics.heightPixels + AppUtil.dpToPx(this, 60) - 2*metrics.widthPixels);
				imageView.setImageResource(R.drawable.user_home_guide) ;
				imageView.setBackgroundColor(0x99000000) ;
				setContentView(imageView);
				break;
			default:
				finish();
				return;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it, whichever layout is shown.
		finish();
		return super.onTouchEvent(event);
	}
	
}
