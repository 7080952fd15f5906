/*
 * Callback from the xUtils bitmap loader for a row thumbnail, built in getView. Each of the three
 * loader callbacks forwards to a matching show method. Only a completed load has any effect: it
 * puts the bitmap into the holder's icon view.
 */
package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;


class ThumbnailLoadListener extends BitmapLoadCallBack {
    final DownloadedListAdapter adapter;

    private final ViewHolder holder;

    ThumbnailLoadListener(DownloadedListAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadCompleted(View imageView, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        showBitmap((ImageView) imageView, url, bitmap, config, from);
    }

    @Override
    public void onLoadFailed(View imageView, String url, Drawable initialImage) {
        showDrawable((ImageView) imageView, url, initialImage);
    }

    @Override
    public void onLoading(View imageView, String url, BitmapDisplayConfig config, long total, long current) {
        showProgress((ImageView) imageView, url, config, total, current);
    }

    @SuppressLint("NewApi")
    public void showBitmap(ImageView view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        // Writes to the holder's icon rather than the view passed in. getView passed that same
        // icon as the display target.
        holder.iconView.setImageBitmap(bitmap);
    }

    /**
     * A failed load leaves the icon as it was.
     */
    public void showDrawable(ImageView view, String url, Drawable drawable) {
    }

    /**
     * Loading progress is not shown.
     */
    public void showProgress(ImageView view, String url, BitmapDisplayConfig config, long total, long current) {

    }

}
