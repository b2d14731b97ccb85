package com.lanrimex.lepai;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

final class ImageNameGenerator extends Md5FileNameGenerator {
	final ApplicationInitThread outer;
	
	ImageNameGenerator(ApplicationInitThread outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final String generate(String p1) {
		String entrypt = BeautyApplication.extractPid(p1);
		entrypt = com.lanrimex.lepai.util.Md5Util.md5(entrypt);
		return entrypt;
	}
	
}
