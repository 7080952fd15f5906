package com.allebex.tuxiaobei.app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.a.a.a.c_2;

/**
 * Each View callback casts its view to ImageView and forwards to the ImageView overload. A view
 * that is not an ImageView throws ClassCastException.
 */
class AppIconLoadListener extends com.a.a.a.a.d {
	private final AppViewHolder holder;
	final AppListAdapter adapter;
	AppIconLoadListener(AppListAdapter adapter,AppViewHolder holder) {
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

    /**
     * Only the Bitmap callback has an effect. It writes into the holder's icon, not the view
     * argument, and the other two overloads do nothing.
     */
    @SuppressLint("NewApi")
    public void a(ImageView view, String imageUri, Bitmap loadedImage, c_2 config, com.a.a.a.a.b from) {
		this.holder.icon.setImageBitmap(loadedImage);
    }

    public void a(ImageView view, String imageUri, Drawable drawable) {}

    public void a(ImageView view, String imageUri, c_2 config, long curr, long total) {}
}
