package com.lanrimex.lepai;

import com.baidu.android.pushservice.PushConstants;

final class ApplicationInitThread extends Thread {

	final BeautyApplication application;

	ApplicationInitThread(BeautyApplication application) {
		super();
		this.application = application;
	}
	
	@Override
	public final void run() {
		int cacheThreadNum = 2;
		if (Runtime.getRuntime().availableProcessors() > 2) {
			cacheThreadNum = 4;
		}
		com.b.a.b.g config = new com.b.a.b.i(
				application.getApplicationContext()).a(cacheThreadNum).a()
				.b().a(new com.b.a.a.b.a.b_2())
				.a(com.b.a.b.a.i.LIFO).c()
				.a(new ImageNameGenerator(this)).e()
				.f().a(new AssetAwareLoader(this, application.getApplicationContext()))
				.d();
		com.b.a.b.e.a().a(config);

		// start push service
		PushConstants.restartPushService(application.getApplicationContext());
		// start the background worker thread
		application.backgroundThread.start();
	}// end of run
	
}
