/*
 * Image-loading callbacks that draw into the activity's spreadImage. When a load starts,
 * coverBitmap with corner value 20 is shown in its place, and when it completes, the loaded bitmap
 * replaces it with corner value 0. Failure and cancel leave whatever was last shown.
 */
package com.allebex.tuxiaobei.app.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class HomeImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
    final HomeActivity activity;

    HomeImageLoadListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.spreadImage.setImageBitmap(NetworkUtils.getRoundedCornerBitmap(bitmap, 0));
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.spreadImage.setImageBitmap(NetworkUtils.getRoundedCornerBitmap(activity.coverBitmap, 20));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
