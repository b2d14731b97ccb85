/*
 * Threads are numbered from 1, and AtomicInteger keeps the numbers distinct when threads are
 * created concurrently.
 */
package com.baidu.vslib.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the download pool's threads "DownloadThread #n".
 */
final class DownloadThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "DownloadThread #" + count.getAndIncrement());
	}
}
