/*
 * Image-loading callback for one playlist row. When a cover finishes loading, it passes the bitmap
 * through NetworkUtils.blur with the argument 20 and puts the result into that row's coverView.
 * Started, failed and cancelled loads are ignored, so the view keeps what it already showed. The
 * holder is fixed at construction, so each load writes only into its own row.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

class CoverBlurListener extends SimpleImageLoadingListener {
    final PlayListAdapter owner;
    private final ViewHolder holder;

    CoverBlurListener(PlayListAdapter owner, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    /**
     * blur the loaded picture and show it in the cover view
     *
     * @param imageUri
     * @param view
     * @param loadedImage
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Bitmap blurBitmap = NetworkUtils.blur(loadedImage, 20);
        holder.coverView.setImageBitmap(blurBitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
