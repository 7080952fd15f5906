package com.allebex.tuxiaobei.app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.a.a.a.c_2;

/**
 * Each View callback casts its view to ImageView and forwards it. Only the Bitmap callback acts,
 * and it writes into the holder's icon rather than the view argument.
 */
class DownloadIconLoadListener extends com.a.a.a.a.d {
	private final DownloadViewHolder holder;
	final DownloadListAdapter adapter;
	DownloadIconLoadListener(DownloadListAdapter adapter,DownloadViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
    public void a(View view, String imageUri, Bitmap loadedImage, c_2 config, com.a.a.a.a.b from) {
        a((ImageView) view, imageUri, loadedImage, config, from);
    }

	@Override
    public void a(View view, String imageUri, Drawable drawable) {
        a((ImageView) view, imageUri, drawable);
    }

	@Override
    public void a(View view, String imageUri, c_2 config, long curr, long total) {
        a((ImageView) view, imageUri, config, curr, total);
    }

    @SuppressLint("NewApi")
    public void a(ImageView view, String imageUri, Bitmap loadedImage, c_2 config, com.a.a.a.a.b from) {
		this.holder.icon.setImageBitmap(loadedImage);
    }

    public void a(ImageView view, String imageUri, Drawable drawable) {}

    public void a(ImageView view, String imageUri, c_2 config, long curr, long total) {}
}
