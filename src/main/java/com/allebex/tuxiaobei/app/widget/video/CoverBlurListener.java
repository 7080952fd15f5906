package com.allebex.tuxiaobei.app.widget.video;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b;
import com.c.a.b.a.m;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

/**
 * Per-row listener: whatever view the load targeted, the result always goes to this holder's
 * coverView.
 */
class CoverBlurListener extends m {
    final PlayListAdapter owner;
    private final ViewHolder holder;

    CoverBlurListener(PlayListAdapter owner, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    /**
     * blur the loaded picture and show it in the cover view
     *
     * @param imageUri
     * @param view
     * @param loadedImage
     */
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Only the blurred copy is shown; the loaded bitmap itself is never set on a view here.
        Bitmap blurBitmap = NetworkUtils.blur(loadedImage, 20);
        holder.coverView.setImageBitmap(blurBitmap);
    }

    @Override
    public void a(String imageUri, View view, b failReason) {

    }

    @Override
    public void b(String imageUri, View view) {

    }
}
