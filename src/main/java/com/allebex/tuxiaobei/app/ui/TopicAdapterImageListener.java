package com.allebex.tuxiaobei.app.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

/**
 * Draws into the holder's icon with corners rounded by 20: either the shared placeholder or the
 * delivered bitmap. The other two callbacks do nothing.
 */
class TopicAdapterImageListener extends com.c.a.b.a.m {
    final TopicAdapter adapter;
    private final TopicViewHolder holder;

    TopicAdapterImageListener(TopicAdapter adapter, TopicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(String imageUri, View view) {
        // Rounds the adapter's placeholder on each call, so the adapter must not have been
        // released yet.
        holder.icon.setImageBitmap(NetworkUtils.getRoundedBitmap(adapter.placeholder, 20));
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        holder.icon.setImageBitmap(NetworkUtils.getRoundedBitmap(loadedImage, 20));
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
