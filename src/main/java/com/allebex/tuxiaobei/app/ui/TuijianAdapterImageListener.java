/*
 * Shows the cover drawable in a recommendation row's icon when its load starts. The failed,
 * completed and cancelled callbacks do nothing, so a failed load keeps the cover drawable.
 */
package com.allebex.tuxiaobei.app.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import com.allebex.tuxiaobei.app.R;

class TuijianAdapterImageListener extends SimpleImageLoadingListener {
    final TuijianAdapter adapter;
    private final TuijianViewHolder holder;

    TuijianAdapterImageListener(TuijianAdapter adapter, TuijianViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.icon.setImageResource(R.drawable.cover);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
