/*
 * Measures and clears three cache directories: the internal cache, the external cache when storage
 * is mounted, and the WebView cache under the app's data directory. The size getters and clean
 * methods share the same directory helpers, and getSize and deleteContents both walk the tree
 * recursively, treating a missing or null directory as empty.
 */
package com.jalrator.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存的大小（字节）与清理
 */
public class DataCleanManager {

	/**
	 * 清除内部缓存（/data/data/包名/cache）的内容
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/**
	 * 清除外部缓存（/sdcard/Android/data/包名/cache）的内容，未挂载时不处理
	 */
	public static void cleanExternalCache(Context context) {
		deleteContents(getExternalCacheDir(context));
	}

	/**
	 * 清除WebView的缓存
	 */
	public static void clearWebViewCache(Context context) {
		deleteContents(getWebViewCacheDir(context));
	}

	public static long getInternalCache(Context context) {
		return getSize(context.getCacheDir());
	}

	public static long getExternalCache(Context context) {
		return getSize(getExternalCacheDir(context));
	}

	public static long getWebViewCache(Context context) {
		return getSize(getWebViewCacheDir(context));
	}

	private static File getExternalCacheDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return context.getExternalCacheDir();
		}
		return null;
	}

	/**
	 * WebView的网页缓存目录（/data/data/包名/app_webview/Cache）
	 */
	private static File getWebViewCacheDir(Context context) {
		return new File(context.getApplicationInfo().dataDir, "app_webview/Cache");
	}

	/**
	 * 文件或目录的总字节数，不存在时为0
	 */
	private static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// A folder holding a 1 KB file and a subfolder with a 2 KB file totals 3072 bytes.
				size += getSize(child);
			}
		}
		return size;
	}

	/**
	 * 删除目录下的所有文件与子目录，目录本身保留
	 */
	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteContents(child);
				// Children are emptied first because File.delete fails on a non-empty directory;
				// the result of delete is not checked.
				child.delete();
			}
		}
	}
}
