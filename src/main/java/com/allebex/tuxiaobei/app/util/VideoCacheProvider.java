package com.allebex.tuxiaobei.app.util;

import android.content.Context;

public class VideoCacheProvider {
	private static com.media.cache.CacheServer proxy = null;

    public static com.media.cache.CacheServer getProxy(Context context) {
        // Created once; the first caller's context and cache directory serve every later call.
        if(proxy == null) {
        	String cachePath = StorageUtils.getAppCacheDir(context).getAbsolutePath();
        			
            proxy = new com.media.cache.CacheServer(context, cachePath);
            proxy.setEnabled(true);
        }
        
        return proxy;
    }
}
