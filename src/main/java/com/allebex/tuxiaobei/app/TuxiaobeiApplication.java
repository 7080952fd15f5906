package com.allebex.tuxiaobei.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.c.a.b.d.c;
import com.c.a.b.g;
import com.c.a.b.h;
import com.allebex.tuxiaobei.app.util.StorageUtils;

import java.io.File;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class TuxiaobeiApplication extends Application {

    public static boolean firstLaunchNotice = true;
    public static File cacheDir;
    public static AppSettings settings;

    /**
     * Must be called before anything uses the image loader. cacheDir is assigned first because the
     * builder below passes it in.
     */
    public static void initLibraries(Context appContext) {
        cacheDir = StorageUtils.getAppCacheDir(appContext);

        com.c.a.b.d_2 config2 = new com.c.a.b.f_2().b(true).a();

        BasicHttpParams params = new BasicHttpParams();

        // Timeouts are in milliseconds. 10 * 1000 gives 10 seconds each to connect and to wait for
        // data.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // Don't handle redirects -- return them to the caller.
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params, "some_randome_user_agent");

        // Register standard protocols.

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        // The thread-safe manager lets the single client built below serve requests from more than
        // one thread at a time.
        final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
                params, schemeRegistry);

        // The HTTP client built from the params above is passed in here, so its timeouts and
        // scheme rules apply. 2 * 1024 * 1024 = 2,097,152 and 50 * 1024 * 1024 = 52,428,800.
        h config = new com.c.a.b.j(appContext).a(3).b(4).b(3).a().a(new com.c.a.a.b.a.c()).c(2 * 1024 * 1024)
                .d(50 * 1024 * 1024).e(1000).a(new com.c.a.a.a.a.c(cacheDir))
                .a(new com.c.a.a.a.b.c()).a(com.c.a.b.a.l.LIFO).a(config2)
                .a(new c(appContext, new DefaultHttpClient(manager, params)))
                .b();

        g.a().a(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // settings must exist before any activity starts, because BaseActivity.onCreate reads it.
        settings = new AppSettings(getApplicationContext());
        initLibraries(getApplicationContext());

        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                "tuxiaobeiapp.db", Context.MODE_PRIVATE);
        // "null" is a stored string default, not a null reference. An install with no flag is
        // marked "old".
        String userString = sp.getString("user_flag", "null");
        if (userString.equals("null")) {
            // 老用户
            sp.edit().putString("user_flag", "old").commit();
        } else if (userString.equals("new")) {
            // For a "new" user the start time is written only once. -1 means it has not been
            // stored yet.
            long startTime = sp.getLong("startTime", -1);
            if (startTime == -1) {
                // 启动后未初始化时间
                long time = SystemClock.elapsedRealtime();
                sp.edit().putLong("startTime", time).commit();
            }
        }
    }
}
