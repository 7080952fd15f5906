package com.lidroid.xutils.http;

/** Stand-in for xUtils 2's ResponseInfo (the library is not served): what a successful HttpUtils.send hands back. */
public class ResponseInfo<T> {
	/** The response body as a String. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
