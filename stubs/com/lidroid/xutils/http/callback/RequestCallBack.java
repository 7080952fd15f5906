package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Stand-in for xUtils 2's RequestCallBack (the library is not served): HttpUtils.send calls one of these on the main thread. */
public abstract class RequestCallBack<T> {
	/** Success; {@code responseInfo.result} is the response body. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Failure: a network error or an HTTP status of 300 or more. */
	public abstract void onFailure(HttpException error, String msg);
}
