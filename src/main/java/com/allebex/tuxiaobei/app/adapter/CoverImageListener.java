/*
 * Receives xUtils bitmap-load callbacks for one video row and writes a finished cover into that
 * row's cached icon view. Each callback casts its view to ImageView and forwards to a show method.
 * Only the completion path changes the screen, so a failed or in-progress load leaves the icon as
 * it was.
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


class CoverImageListener extends BitmapLoadCallBack {
    /**
     * Row whose icon receives the bitmap; the completion path writes here rather than to the view
     * argument of the callback.
     */
    private final VideoViewHolder holder;
    final VideoListAdapter adapter;

    CoverImageListener(VideoListAdapter adapter, VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadCompleted(View view, String imageUri, Bitmap loadedImage,
                  BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The cast requires the display target to be an ImageView, as the icon view that
        // VideoListAdapter passes is.
        showBitmap((ImageView) view, imageUri, loadedImage, config, from);
    }

    @Override
    public void onLoadFailed(View view, String imageUri, Drawable loadedImage) {
        showDrawable((ImageView) view, imageUri, loadedImage);
    }

    @Override
    public void onLoading(View view, String imageUri, BitmapDisplayConfig config,
                  long current, long total) {
        showProgress((ImageView) view, imageUri, config, current, total);
    }

    //设置图片到imageView
    @SuppressLint("NewApi")
    public void showBitmap(ImageView imageView, String imageUrl, Bitmap bitmap, BitmapDisplayConfig config,
                           BitmapLoadFrom from) {
        holder.iconView.setImageBitmap(bitmap);
    }

    public void showDrawable(ImageView imageView, String imageUrl, Drawable drawable) {

    }

    public void showProgress(ImageView imageView, String imageUrl, BitmapDisplayConfig config,
                             long current, long total) {

    }
}
