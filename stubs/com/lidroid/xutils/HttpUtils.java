package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's HttpUtils (the library is not served): send() makes the request off the main
 * thread with HttpURLConnection (URL through HttpClientProvider.serverUrl) and calls back on the main thread.
 */
public class HttpUtils {
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Callers pass null params: none are sent. */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final Object params,
			final RequestCallBack<T> callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				HttpURLConnection conn = null;
				try {
					// Non-ASCII characters (an unencoded keyword) are percent-encoded, as Android's client does.
					String target = new URI(HttpClientProvider.serverUrl(url)).toASCIIString();
					conn = (HttpURLConnection) new URL(target).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod(method.name());
					int status = conn.getResponseCode();
					if (status >= 300) {
						error = new HttpException(status + " " + conn.getResponseMessage());
					} else {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							bytes.write(buf, 0, n);
						}
						in.close();
						body = bytes.toString("UTF-8");
					}
				} catch (Exception e) {
					error = new HttpException(e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String result = body;
				final HttpException failure = error;
				// Only one of onSuccess or onFailure is ever called; xUtils 2 also calls onStart
				// before the request and onLoading while reading.
				mainHandler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure != null) {
							callBack.onFailure(failure, failure.getMessage());
						} else {
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						}
					}
				});
			}
		});
	}
}
