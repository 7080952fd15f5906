/*
 * A lazily created shared wrapper around one AsyncHttpClient. Each call resolves the path through
 * HttpClientProvider.serverUrl and sends the request asynchronously, delivering the result to the
 * given handler.
 */
package com.allebex.tuxiaobei.app;

import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpHelper {
    private static HttpHelper instance = null;
    AsyncHttpClient client;

    public HttpHelper() {
        // Uses port 80 for http and 443 for https. The timeout is 5000 ms.
        client = new AsyncHttpClient(true, 80, 443);
        client.setTimeout(5000);
    }

    /**
     * Creates the instance on first use and returns the same one afterward. The public constructor
     * still allows separate instances.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void get(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.get(HttpClientProvider.serverUrl(url), params, handler);
    }

    public void post(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.post(HttpClientProvider.serverUrl(url), params, handler);
    }

    /**
     * Posts like post, with any response handler.
     */
    public void downloadFile(String url, RequestParams params, ResponseHandlerInterface handler) {
        // The response handler decides how the body is consumed, for example as a file rather than
        // as JSON.
        client.post(HttpClientProvider.serverUrl(url), params, handler);
    }
}
