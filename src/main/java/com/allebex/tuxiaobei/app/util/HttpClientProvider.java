package com.allebex.tuxiaobei.app.util;

import com.lidroid.xutils.HttpUtils;

/**
 * The app's one shared HTTP client (the xUtils replacement in stubs/), and the rewrite of every
 * request URL to the server named by the system property {@code app.server}.
 */
public class HttpClientProvider {
	private static HttpUtils client;

	public static synchronized HttpUtils getClient() {
		if (client == null) {
			client = new HttpUtils();
		}
		return client;
	}

	/** With app.server (e.g. http://127.0.0.1:8089) set, its scheme, host and port replace url's; path and query stay. */
	public static String serverUrl(String url) {
		String server = System.getProperty("app.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int path = url.indexOf('/', start);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return path < 0 ? server : server + url.substring(path);
	}
}
