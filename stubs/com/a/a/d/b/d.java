package com.a.a.d.b;

/** Stand-in for xUtils 2's HttpRequest.HttpMethod (the library is not served): the request method of HttpUtils.send. */
public enum d {
	GET
}
