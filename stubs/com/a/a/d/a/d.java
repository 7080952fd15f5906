package com.a.a.d.a;

/** Stand-in for xUtils 2's RequestCallBack (the library is not served): HttpUtils.send calls one of these on the main thread. */
public abstract class d<T> {
	/** Success; {@code responseInfo.a} is the response body. */
	public abstract void a(com.a.a.d.h<T> responseInfo);

	/** Failure: a network error or an HTTP status of 300 or more. */
	public abstract void a(com.a.a.c.b error, String msg);
}
