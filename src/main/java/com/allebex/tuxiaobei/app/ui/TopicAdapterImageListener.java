/*
 * Draws covers into a TopicAdapter row with corners rounded at radius 20: the adapter's
 * placeholder when loading starts and the downloaded bitmap when it completes. Failed and
 * cancelled loads change nothing, so a failed cover keeps the rounded placeholder.
 */
package com.allebex.tuxiaobei.app.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class TopicAdapterImageListener extends SimpleImageLoadingListener {
    final TopicAdapter adapter;
    private final TopicViewHolder holder;

    TopicAdapterImageListener(TopicAdapter adapter, TopicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The placeholder is rounded again for each row whose load starts, producing a new bitmap
        // each time.
        holder.icon.setImageBitmap(NetworkUtils.getRoundedCornerBitmap(adapter.placeholder, 20));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.icon.setImageBitmap(NetworkUtils.getRoundedCornerBitmap(loadedImage, 20));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
