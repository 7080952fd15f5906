package com.lidroid.xutils.http.client;

/** Stand-in for xUtils 2's HttpRequest (the library is not served): only its HttpMethod, the request method of HttpUtils.send. */
public class HttpRequest {
	public enum HttpMethod {
		GET
	}
}
