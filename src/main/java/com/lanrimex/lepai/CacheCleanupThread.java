package com.lanrimex.lepai;

import java.io.File;

final class CacheCleanupThread extends Thread {
	final BeautyApplication application;

	CacheCleanupThread(BeautyApplication application) {
		super();
		this.application = application;
	}

	@Override
	public final void run() {
		File targetDir = new File(AppPaths.externalDir, "cache/");
		if (targetDir.isDirectory()) {
			// empty the cache/ folder
			File[] targetFiles = targetDir.listFiles();
			for (File targetFile : targetFiles) {
				if (targetFile.isDirectory() != true) {
					// delete non-folder file
					targetFile.delete();
				}
			}
		}
	}// end of run
}
