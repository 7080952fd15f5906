package com.a.a.d;

/** Stand-in for xUtils 2's ResponseInfo (the library is not served): what a successful HttpUtils.send hands back. */
public class h<T> {
	/** The result: the response body as a String. */
	public final T a;

	public h(T result) {
		this.a = result;
	}
}
