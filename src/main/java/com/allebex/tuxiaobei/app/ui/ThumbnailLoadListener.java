package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.a.a.a.c_2;

/**
 * Callback for thumbnail loads started in getView. Only the bitmap callback acts.
 */
class ThumbnailLoadListener extends com.a.a.a.a.d {
    final DownloadListAdapter2 adapter;

    private final ViewHolder holder;

    ThumbnailLoadListener(DownloadListAdapter2 adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(View imageView, String url, Bitmap bitmap, c_2 source, com.a.a.a.a.b loadOptions) {
        showBitmap((ImageView) imageView, url, bitmap, source, loadOptions);
    }

    @Override
    public void a(View imageView, String url, Drawable initialImage) {
        showDrawable((ImageView) imageView, url, initialImage);
    }

    @Override
    public void a(View imageView, String url, c_2 source, long force, long total) {
        showProgress((ImageView) imageView, url, source, force, total);
    }

    @SuppressLint("NewApi")
    public void showBitmap(ImageView view, String url, Bitmap bitmap, c_2 source, com.a.a.a.a.b loadOptions) {
        // Writes to the icon of the holder captured when the load started, not to the passed view.
        holder.iconView.setImageBitmap(bitmap);
    }

    /**
     * The placeholder and progress callbacks do nothing.
     */
    public void showDrawable(ImageView view, String url, Drawable drawable) {
    }

    public void showProgress(ImageView view, String url, c_2 source, long force, long total) {

    }

}
