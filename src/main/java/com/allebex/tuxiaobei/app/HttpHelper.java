package com.allebex.tuxiaobei.app;

import com.b.a.a.af;
import com.b.a.a.g;
import com.b.a.a.q;

public class HttpHelper {
    private static HttpHelper instance = null;
    com.b.a.a.a_2 client;

    public HttpHelper() {
        client = new com.b.a.a.a_2(true, 80, 443);
        client.a(5000);
    }

    /**
     * Returns one shared instance, created on the first call.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void get(String url, af params, q handler) {
        client.a(url, params, handler);
    }

    public void post(String url, af params, q handler) {
        client.b(url, params, handler);
    }

    /**
     * This resolves to the client.b overload that takes a g handler, not the q overload used by
     * post.
     */
    public void downloadFile(String url, af params, g handler) {
        client.b(url, params, handler);
    }
}
