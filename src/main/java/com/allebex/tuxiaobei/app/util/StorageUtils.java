package com.allebex.tuxiaobei.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files: the image cache in the app's cache folder, downloads in a folder of
 * their own on external storage.
 */
public class StorageUtils {

	public static File getAppCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return dir;
	}

	public static File getDownloadDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "tuxiaobei/download");
		dir.mkdirs();
		return dir;
	}

	public static void clearDirectory(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearDirectory(file.getPath());
			}
			file.delete();
		}
	}

	/** The last path segment of a resource URL, without its query. */
	public static String getFileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query >= 0 ? name.substring(0, query) : name;
	}
}
