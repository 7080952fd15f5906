package com.allebex.tuxiaobei.app.util;

import android.content.Context;
import com.lidroid.xutils.BitmapUtils;

public class VideoCacheProvider {
	private static BitmapUtils proxy = null;

    public static BitmapUtils getProxy(Context context) {
        // Created once; the first caller's context and cache directory serve every later call.
        if(proxy == null) {
        	String cachePath = StorageUtils.getAppCacheDir(context).getAbsolutePath();
        			
            proxy = new BitmapUtils(context, cachePath);
            proxy.configDiskCacheEnabled(true);
        }
        
        return proxy;
    }
}
