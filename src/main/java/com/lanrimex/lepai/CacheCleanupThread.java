/*
 * Background thread that empties the cache folder under the external app directory, deleting plain
 * files but leaving subfolders and their contents in place.
 */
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
		// If the folder does not exist, nothing happens.
		if (targetDir.isDirectory()) {
			// empty the cache/ folder
			for (File targetFile : targetDir.listFiles()) {
				if (targetFile.isDirectory() != true) {
					// delete non-folder file
					targetFile.delete();
				}
			}
		}
	}// end of run
}
