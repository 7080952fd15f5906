package com.allebex.tuxiaobei.app.widget;

import android.graphics.Bitmap;
import android.view.View;

class AdImageLoadListener extends com.c.a.b.a.m {
    final AdvertView advertView;

    AdImageLoadListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public void b(String imageUri, View view) {
    }

    @Override
    public void a(String s, View view, com.c.a.b.a.b failReason) {
    }

    @Override
    public void a(String imageUri, View view) {
    }

    /**
     * Only the overload that receives a Bitmap acts. It shows that bitmap in the advert's image
     * view.
     */
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        advertView.imageView.setImageBitmap(loadedImage);
    }
}
