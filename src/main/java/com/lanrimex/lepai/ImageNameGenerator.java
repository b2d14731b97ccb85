package com.lanrimex.lepai;

import com.b.a.a.a.b.c;

final class ImageNameGenerator extends c {
	final ApplicationInitThread outer;
	
	ImageNameGenerator(ApplicationInitThread outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final String a(String p1) {
		String entrypt = BeautyApplication.extractPid(p1);
		entrypt = com.lanrimex.lepai.util.Md5Util.md5(entrypt);
		return entrypt;
	}
	
}
