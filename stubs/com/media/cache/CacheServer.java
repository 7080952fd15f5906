package com.media.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.a.a.a.a.b;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's BitmapUtils under the name the app gives it (the library is not served):
 * a(view, url, callback) fetches and decodes the image off the main thread, keeps it in memory and as a
 * file in cachePath (while enabled), and calls the callback on the main thread.
 */
public class CacheServer {
	private final File cacheDir;
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final com.a.a.a.c_2 config = new com.a.a.a.c_2();
	private volatile boolean enabled;

	public CacheServer(Context context, String cachePath) {
		this.cacheDir = new File(cachePath);
	}

	/** Whether the memory and disk caches are used. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public <T extends View> void a(final T view, final String url, final com.a.a.a.a.d<T> callBack) {
		if (url == null || url.length() == 0) {
			callBack.a(view, url, (android.graphics.drawable.Drawable) null);
			return;
		}
		Bitmap cached = enabled ? memory.get(url) : null;
		if (cached != null) {
			callBack.a(view, url, cached, config, b.MEMORY_CACHE);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				b from = b.URI;
				try {
					File file = new File(cacheDir, md5(url));
					byte[] bytes;
					if (enabled && file.isFile()) {
						bytes = read(new FileInputStream(file));
						from = b.DISK_CACHE;
					} else {
						bytes = fetch(url);
						final long length = bytes.length;
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.a(view, url, config, length, length);
							}
						});
					}
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap != null && enabled) {
						memory.put(url, bitmap);
						if (from == b.URI) {
							cacheDir.mkdirs();
							FileOutputStream out = new FileOutputStream(file);
							out.write(bytes);
							out.close();
						}
					}
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				final b source = from;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callBack.a(view, url, result, config, source);
						} else {
							callBack.a(view, url, (android.graphics.drawable.Drawable) null);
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

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", x & 0xff));
		}
		return hex.toString();
	}
}
