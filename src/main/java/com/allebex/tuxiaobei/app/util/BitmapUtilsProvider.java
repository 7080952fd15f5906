/*
 * Lazily creates one shared xUtils BitmapUtils, cached on disk under the app cache directory, and
 * returns that same instance on every later call; the first caller's context fixes the cache path.
 */
package com.allebex.tuxiaobei.app.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilsProvider {
	private static BitmapUtils bitmapUtils = null;

    public static BitmapUtils getBitmapUtils(Context context) {
        if(bitmapUtils == null) {
        	String cachePath = StorageUtils.getAppCacheDir(context).getAbsolutePath();
        			
            bitmapUtils = new BitmapUtils(context, cachePath);
            bitmapUtils.configDiskCacheEnabled(true);
        }
        
        return bitmapUtils;
    }
}
