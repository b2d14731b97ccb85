/*
 * Picks file locations on external storage under rootDir and falls back to the app's private files
 * directory. Crash logs go to a logs folder. getCacheFile creates rootDir (with a .nomedia marker)
 * and its cache folder, then hands off to resolveCacheFile; when a folder cannot be created,
 * fallbackCacheFile trims files/beautyhunting and uses the same naming. resolveCacheFile prefers
 * the image loader's disk cache folder when it is a BaseDiskCache, and it spreads files over
 * subfolders named by the first two hex digits of an MD5 key. clearCache empties the private
 * fallback folder.
 */
package com.lanrimex.lepai.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;

/**
 * 应用存储相关.
 */
public final class AppStorage {

	/** 应用存储的根目录. */
	public final static File rootDir = new File(Environment
			.getExternalStorageDirectory()
			+ "/acmesoft/beauty");

	/** 异常或bug收集存储的目录. */
	private final static File logDir = new File(rootDir, "logs");

	/** 创建bug或异常收集文件. */
	public static File createCrashLogFile() {

		// Stays null when external storage is not mounted, so callers must handle a null result.
		File file = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
			file = new File(logDir, "[crash]"
					+ DateFormat.format("yyyy_MM_dd hh_mm_ss",
							TimeUtil.currentTimeMillis()) + ".log");
			// A failed createNewFile is only printed; the File is still returned and may not exist
			// on disk.
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 获取根据id命名的缓存文件.
	 */
	public static File getCacheFile(Context context, String id) {

		// A null or empty id yields null without touching the disk.
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		File dir = rootDir;
		if (!dir.exists()) {
			try {
				boolean success = dir.mkdirs();
				if (success) {
					// The .nomedia marker is made only when rootDir is newly created, so media
					// scanners skip the cached images.
					File notMediaFile = new File(dir, ".nomedia");
					notMediaFile.createNewFile();
				} else {
					return fallbackCacheFile(context, id);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return fallbackCacheFile(context, id);
			}
		}
		// 缓存目录创建失败时改用应用内部存储.
		File cacheDir = new File(dir, "cache");
		if (!cacheDir.exists()) {
			boolean success = cacheDir.mkdirs();
			if (!success) {
				return fallbackCacheFile(context, id);
			} else {
				return resolveCacheFile(id, cacheDir);
			}
		} else {
			return resolveCacheFile(id, cacheDir);
		}
	}

	/**
	 * 将给定id处理成md5并缓存到图片加载器的磁盘缓存目录(没有时用给定的目录)， <br>
	 * 为防止缓存文件过多， 按照md5前2位分到子目录.
	 */
	private static File resolveCacheFile(String id, File cacheDir) {

		File baseDir;
		if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache() instanceof com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache) {
			baseDir = ((com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache) com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()).getDirectory();
		} else {
			baseDir = cacheDir;
		}
		// id must contain "size=" then "&", and later "/u=" then "&"; otherwise indexOf gives -1
		// and substring throws. For example, "...size=200&x=1/u=abc&..." gives the key "200,abc",
		// which is then hashed to 32 hex characters.
		int diskCacheStart = id.indexOf("size=") + 5;
		int diskCacheEnd = id.indexOf("&", diskCacheStart);
		String diskCacheSize = id.substring(diskCacheStart, diskCacheEnd);
		int diskCacheIdStart = id.indexOf("/u=", diskCacheEnd) + 3;
		String diskCacheId = id.substring(diskCacheIdStart, id.indexOf("&",
				diskCacheIdStart));
		id = diskCacheSize + "," + diskCacheId;
		id = Md5Util.md5(id);
		if (id.length() < 2) {
			return new File(baseDir, id);
		} else {
			// A digest starting "3f" lands in baseDir/3f/, so files spread over at most 256
			// subfolders.
			File sub = new File(baseDir, new StringBuilder(id.substring(0, 2)).append("/").toString());
			boolean success = sub.mkdir();
			if (success || sub.isDirectory()) {
				File cacheFile = new File(sub, id);
				// Deletes any file of the same name lying directly in cacheDir, so only the copy
				// in the subfolder remains.
				new File(cacheDir, id).delete();// 删除旧的缓存文件.
				return cacheFile;
			} else {
				// If the subfolder can neither be made nor found as a folder, the file goes
				// directly into baseDir.
				return new File(baseDir, id);
			}
		}
	}

	/**
	 * 清空缓存
	 */
	public static void clearCache(Context context) {
		File root = new File(context.getFilesDir(), "beautyhunting");
		if (root.exists()) {
			File[] lists = root.listFiles();
			// File.delete removes only files and empty folders, so subfolders that still hold
			// files stay in place.
			for (int i = 0; i < lists.length; i++) {
				lists[i].delete();
			}
		}
	}

	/**
	 * 没有外存的情况下，缓存图片到内存 。
	 */
	private static File fallbackCacheFile(Context context, String url) {
		File cacheDir = new File(context.getFilesDir(), "beautyhunting");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else {
			// 内存缓存保持五十张
			File[] lists = cacheDir.listFiles();
			// Once there are more than 50 entries, the first ten returned by listFiles are
			// deleted, and that order is not defined by age.
			if (lists.length > 50) {
				for (int i = 0; i < 10; i++) {
					// 删除前10张
					lists[i].delete();
				}
			}
			return resolveCacheFile(url, cacheDir);
		}
		return resolveCacheFile(url, cacheDir);
	}
}
