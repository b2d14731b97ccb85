/*
 * Names disk-cached images by the MD5 of BeautyApplication.extractPid applied to the URI. Two URIs
 * that yield the same value therefore share one cache file.
 */
package com.lanrimex.lepai;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

final class ImageNameGenerator extends Md5FileNameGenerator {
	final ApplicationInitThread initThread;
	
	ImageNameGenerator(ApplicationInitThread initThread) {
		super();
		this.initThread = initThread;
	}

	@Override
	public final String generate(String imageUri) {
		return com.lanrimex.lepai.util.Md5Util.md5(BeautyApplication.extractPid(imageUri));
	}
	
}
