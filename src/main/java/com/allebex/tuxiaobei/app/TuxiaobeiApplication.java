/*
 * Runs once per process, before any activity. It loads the shared settings into a static field,
 * sets up the image loader with a disc cache and a pooled Apache HTTP client, and prepares the
 * first-run values in "tuxiaobeiapp.db". BaseActivity reads both the settings and those values.
 */
package com.allebex.tuxiaobei.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.HttpClientImageDownloader;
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
    /**
     * Assigned in onCreate. BaseActivity.onCreate reads it, and that is safe because activities
     * are created after the Application.
     */
    public static AppSettings settings;

    public static void initLibraries(Context appContext) {
        // The image loader's unlimited disc cache is built over this directory.
        cacheDir = StorageUtils.getAppCacheDir(appContext);

        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).build();

        BasicHttpParams params = new BasicHttpParams();

        // Connect and read timeouts are 10,000 ms each, and the socket buffer is 8192 bytes.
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

        // A thread-safe manager lets the loader's three worker threads share one
        // DefaultHttpClient.
        final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
                params, schemeRegistry);

        // The second threadPriority call (3) overrides the first. The memory cache is 2 MB of weak
        // references. File names are MD5 hashes, and LIFO loads the most recent request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).threadPoolSize(3).threadPriority(4).threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(1000).discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(displayOptions)
                .imageDownloader(new HttpClientImageDownloader(appContext, new DefaultHttpClient(manager, params)))
                .build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new AppSettings(getApplicationContext());
        initLibraries(getApplicationContext());

        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                "tuxiaobeiapp.db", Context.MODE_PRIVATE);
        String userString = sp.getString("user_flag", "null");
        // A missing flag reads as the literal "null" and is stored as "old" at once. Only a stored
        // "new" flag enters BaseActivity's 48-hour banner window.
        if (userString.equals("null")) {
            // 老用户
            sp.edit().putString("user_flag", "old").commit();
        } else if (userString.equals("new")) {
            long startTime = sp.getLong("startTime", -1);
            // Stamps the start on the first launch that finds a "new" flag. BaseActivity measures
            // 48 h from this time.
            if (startTime == -1) {
                // 启动后未初始化时间
                long time = System.currentTimeMillis();
                sp.edit().putLong("startTime", time).commit();
            }
        }
    }
}
