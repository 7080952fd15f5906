/*
 * Receives bitmap-loading callbacks for one AppListAdapter row and puts the finished image into
 * that row's icon. Each generic View callback casts its view to ImageView and passes it to the
 * matching ImageView overload. Only a completed load does anything; failures and progress are
 * ignored.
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


class AppIconLoadListener extends BitmapLoadCallBack {
	/**
	 * The bitmap goes into this holder's icon, not into the view the callback receives.
	 */
	private final AppViewHolder holder;
	final AppListAdapter adapter;
	AppIconLoadListener(AppListAdapter adapter,AppViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
    public void onLoadCompleted(View view, String imageUri, Bitmap loadedImage, BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The cast holds because AppListAdapter.getView hands the loader holder.icon, which is an
        // ImageView.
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
