/*
 * Receives bitmap-loading callbacks for one DownloadListAdapter row and puts the finished image
 * into that row's icon. Each generic View callback casts to ImageView and passes it to its
 * overload. Only completion acts; failures and progress are ignored.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;


class DownloadIconLoadListener extends BitmapLoadCallBack {
	/**
	 * The bitmap goes into this holder's icon, not into the view passed to the callback.
	 */
	private final DownloadViewHolder holder;
	final DownloadListAdapter adapter;
	DownloadIconLoadListener(DownloadListAdapter adapter,DownloadViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
    public void onLoadCompleted(View view, String imageUri, Bitmap loadedImage, BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The cast holds because DownloadListAdapter.getView passes holder.icon to the loader.
        onLoadCompleted((ImageView) view, imageUri, loadedImage, config, from);
    }

	@Override
    public void onLoadFailed(View view, String imageUri, Drawable drawable) {
        onLoadFailed((ImageView) view, imageUri, drawable);
    }

	@Override
    public void onLoading(View view, String imageUri, BitmapDisplayConfig config, long curr, long total) {
        onLoading((ImageView) view, imageUri, config, curr, total);
    }

    @SuppressLint("NewApi")
    public void onLoadCompleted(ImageView view, String imageUri, Bitmap loadedImage, BitmapDisplayConfig config, BitmapLoadFrom from) {
		this.holder.icon.setImageBitmap(loadedImage);
    }

    public void onLoadFailed(ImageView view, String imageUri, Drawable drawable) {}

    public void onLoading(ImageView view, String imageUri, BitmapDisplayConfig config, long curr, long total) {}
}
