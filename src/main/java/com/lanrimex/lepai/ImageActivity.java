/*
 * Shows one image full screen. The URL comes from the "img_url" extra, and each resume asks the
 * shared image loader to fetch it through loadImage, so the result goes to the listener and not
 * straight into a view. The right title button closes the screen with result code 20001.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageActivity extends Activity implements View.OnClickListener{
	ImageView fullPhotoView;
	private ImageLoadListener loadListener = new ImageLoadListener(this, "selftimerandroid_image");
	 /**
	  * Shows default_image while loading and for an empty URI, caches in memory and on disk,
	  * scales to the exact target size and fades in over 500 ms.
	  */
	 protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions= new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.default_image)
	    		.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500)).build();
	private String imageUrl;
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.title_button_right:
			setResult(20001);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("img_url");
		setContentView(R.layout.full_screen_image);
		findViewById(R.id.title_button_right).setOnClickListener(this);
	}

	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		fullPhotoView = (ImageView)findViewById(R.id.pd_full_photo);
		// Runs on every resume, so each return to the screen posts another DelayedFullScreenTask
		// one second later and requests the image again.
		fullPhotoView.postDelayed(new DelayedFullScreenTask(this), 1000);
		// When the extra was absent, imageUrl is null and no load is started.
		if (imageUrl != null) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl,
					displayOptions, loadListener);
		}
	}
}
