package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Stand-in for xUtils 2's BitmapLoadCallBack (the library is not served): BitmapUtils.display calls it on the main thread. */
public class BitmapLoadCallBack<T extends View> {
	/** Done: by default puts the bitmap on an ImageView. */
	public void onLoadCompleted(T view, String url, Bitmap bmp, BitmapDisplayConfig config, BitmapLoadFrom from) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bmp);
		}
	}

	/** Failed (no drawable to show: d is null). */
	public void onLoadFailed(T view, String url, Drawable d) {
	}

	/** Loading: called once the bytes are fetched from the network. */
	public void onLoading(T view, String url, BitmapDisplayConfig config, long total, long current) {
	}
}
