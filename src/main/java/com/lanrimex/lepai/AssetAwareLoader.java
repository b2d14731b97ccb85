/*
 * Image downloader that reads URIs under the Android asset prefix from the APK's assets and passes
 * every other file URI to the base downloader.
 */
package com.lanrimex.lepai;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

final class AssetAwareLoader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

	final ApplicationInitThread initThread;

	AssetAwareLoader(ApplicationInitThread initThread, Context context) {
		super(context);
		this.initThread = initThread;
	}

	@Override
	protected final InputStream getStreamFromFile(String imageUri, Object extra)
			throws IOException {
		if (imageUri.startsWith("file:///android_asset/")) {
      
	        return initThread.application.getApplicationContext().getAssets().open(
	        		imageUri.substring("file:///android_asset/".length()));
	    } else {
	        return super.getStreamFromFile(imageUri, extra);
	    }
	}

	
}
