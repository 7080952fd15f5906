/*
 * Thin static wrappers over the Universal Image Loader singleton. Callers either load a bitmap
 * through a listener, optionally with display options, or bind it straight into an ImageView; each
 * call relies on ImageLoader.getInstance() having been configured beforehand.
 */
package com.allebex.tuxiaobei.app.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Shortcuts to the Universal Image Loader set up in TuxiaobeiApplication.
 */
public class ImageLoaderHelper {

	public static void loadImage(String uri, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(uri, listener);
	}

	public static void loadImageWithSize(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(uri, options, listener);
	}

	public static void displayImage(String uri, ImageView view, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, view, listener);
	}
}
