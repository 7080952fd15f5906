package com.a.a.a.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/** Stand-in for xUtils 2's BitmapLoadCallBack (the library is not served): CacheServer.a calls it on the main thread. */
public class d<T extends View> {
	/** Done: by default puts the bitmap on an ImageView. */
	public void a(T view, String url, Bitmap bmp, com.a.a.a.c_2 config, b from) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bmp);
		}
	}

	/** Failed (no drawable to show: d is null). */
	public void a(T view, String url, Drawable d) {
	}

	/** Loading: called once the bytes are fetched from the network. */
	public void a(T view, String url, com.a.a.a.c_2 config, long total, long current) {
	}
}
