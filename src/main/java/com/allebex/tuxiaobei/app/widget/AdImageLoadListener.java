/*
 * Image-loading callback for an AdvertView: the cancel, fail and start callbacks do nothing, and
 * only a completed load changes anything, by putting the bitmap into advertView.imageView.
 */
package com.allebex.tuxiaobei.app.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class AdImageLoadListener extends SimpleImageLoadingListener {
    final AdvertView advertView;

    AdImageLoadListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // After a failed or cancelled load the image view is left with whatever it showed before.
        advertView.imageView.setImageBitmap(loadedImage);
    }
}
