package com.allebex.tuxiaobei.app.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.allebex.tuxiaobei.app.R;

/**
 * Only the first callback acts, putting the cover drawable on the holder's icon. The others,
 * including the one that receives a bitmap, do nothing.
 */
class TuijianAdapterImageListener extends com.c.a.b.a.m {
    final TuijianAdapter adapter;
    private final TuijianViewHolder holder;

    TuijianAdapterImageListener(TuijianAdapter adapter, TuijianViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(String imageUri, View view) {
        holder.icon.setImageResource(R.drawable.cover);
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
