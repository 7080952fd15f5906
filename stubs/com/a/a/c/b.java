package com.a.a.c;

/** Stand-in for xUtils 2's HttpException (the library is not served): why an HttpUtils.send failed. */
public class b extends Exception {
	public b(String message) {
		super(message);
	}

	public b(Throwable cause) {
		super(cause);
	}
}
