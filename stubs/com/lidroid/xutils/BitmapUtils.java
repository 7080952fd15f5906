/*
 * Every display call fetches and decodes the image afresh; unlike xUtils 2, which caches bitmaps
 * in memory and on disk, this keeps nothing between calls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's BitmapUtils (the library is not served):
 * display(view, url, callback) fetches and decodes the image off the main thread and calls the callback on
 * the main thread.
 */
public class BitmapUtils {
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();

	public BitmapUtils(Context context, String cachePath) {
	}

	/** The library's cache switch; this stand-in keeps no cache, so there is nothing to switch. */
	public void configDiskCacheEnabled(boolean enabled) {
	}

	public <T extends View> void display(final T view, final String url, final BitmapLoadCallBack<T> callBack) {
		if (url == null || url.length() == 0) {
			callBack.onLoadFailed(view, url, null);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap;
				try {
					byte[] bytes = fetch(url);
					final long length = bytes.length;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Reported once, with total equal to current, after the whole
							// download; xUtils 2 instead reports progress as the bytes arrive.
							callBack.onLoading(view, url, config, length, length);
						}
					});
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callBack.onLoadCompleted(view, url, result, config, BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(view, url, null);
						}
					}
				});
			}
		});
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() >= 300) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
