package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2's HttpException (the library is not served): why an HttpUtils.send failed. */
public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
