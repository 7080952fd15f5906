package com.allebex.tuxiaobei.app.widget.video;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * One listener per load; it keeps the request id current when the load began and the target view.
 */
class CoverImageListener extends BitmapLoadCallBack {
    final RadioPlayerView owner;
    private final int requestId;
    private final boolean blur;
    private final ImageView imageView;

    CoverImageListener(RadioPlayerView owner, int requestId, boolean blur, ImageView imageView){
        this.owner = owner;
        this.requestId = requestId;
        this.blur = blur;
        this.imageView = imageView;
    }

    /**
     * @param view             Image view
     * @param imageUrl         Loading image URI
     * @param loadedImage      the loaded bitmap
     * @param config
     * @param from
     */
    @Override
    public void onLoadCompleted(View view, String imageUrl, Bitmap loadedImage, BitmapDisplayConfig config, BitmapLoadFrom from) {
        onImageLoaded((ImageView) view, imageUrl, loadedImage, config, from);
    }


    /**
     * @param view View
     * @param imageUrl String
     * @param loadedDrawable Drawable
     */
    @Override
    public void onLoadFailed(View view, String imageUrl, Drawable loadedDrawable) {
        onDrawableLoaded((ImageView) view, imageUrl, loadedDrawable);
    }


    /**
     * @param view     Image view
     * @param imageUrl Loading image URI
     * @param total    总大小
     * @param current  已经下载进sdcard的大小  单位:   B
     */
    @Override
    public void onLoading(View view, String imageUrl, BitmapDisplayConfig config, long total, long current) {
        onLoadingProgress((ImageView) view, imageUrl, config, total, current);
    }

    @SuppressLint("NewApi")
    public void onImageLoaded(ImageView view, String imageUrl, Bitmap loadedImage, BitmapDisplayConfig config, BitmapLoadFrom from) {
        // check if the id is match
        if (requestId == owner.requestId || requestId == -1) {
            if (!blur) {
                // Writes to the captured imageView rather than the callback's view parameter.
                imageView.setImageBitmap(loadedImage);
            } else {// blur background
                NetworkUtils.blurInto(loadedImage, imageView, owner.context);
            }
        }
    }

    /**
     * Drawable and progress callbacks change nothing; only bitmap results update a view.
     */
    public void onDrawableLoaded(ImageView view, String imageUrl, Drawable loadedDrawable) {
    }

    public void onLoadingProgress(ImageView view, String imageUrl, BitmapDisplayConfig config,
                                  long total, long current) {
    }
}
