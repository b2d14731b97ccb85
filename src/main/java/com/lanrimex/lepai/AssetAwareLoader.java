package com.lanrimex.lepai;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

final class AssetAwareLoader extends com.b.a.b.c.a_2 {

	final ApplicationInitThread outer;

	AssetAwareLoader(ApplicationInitThread outer, Context context) {
		super(context);
		this.outer = outer;
	}

	@Override
	protected final InputStream c(URI imageUri)
			throws IOException {
		String scheme = imageUri.toString();
		if (scheme.startsWith("file:///android_asset/")) {
      
	        return outer.application.getApplicationContext().getAssets().open(
	        		scheme.substring("file:///android_asset/".length()));
	    } else {
	        return super.c(imageUri);
	    }
	}

	
}
