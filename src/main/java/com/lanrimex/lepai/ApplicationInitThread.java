/*
 * Background initializer for the application. It configures the image loader's thread pool, memory
 * cache, cache file naming and asset-aware downloader, then restarts the push service and starts
 * the application's background worker thread.
 */
package com.lanrimex.lepai;

import com.baidu.android.pushservice.PushConstants;

final class ApplicationInitThread extends Thread {

	final BeautyApplication application;

	ApplicationInitThread(BeautyApplication application) {
		super();
		this.application = application;
	}
	
	/**
	 * Thread.start may be called only once on the worker, so this run must execute at most once
	 * per application.
	 */
	@Override
	public final void run() {
		// Uses two loader threads by default and four when the device reports more than two
		// processors; for example, 8 cores gives 4.
		int cacheThreadNum = 2;
		if (Runtime.getRuntime().availableProcessors() > 2) {
			cacheThreadNum = 4;
		}
		// LIFO processing loads the most recently requested image first.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
				application.getApplicationContext()).threadPoolSize(cacheThreadNum)
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.diskCacheFileNameGenerator(new ImageNameGenerator(this))
				.imageDownloader(new AssetAwareLoader(this, application.getApplicationContext()))
				.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

		// start push service
		PushConstants.restartPushService(application.getApplicationContext());
		// start the background worker thread
		application.backgroundThread.start();
	}// end of run
	
}
