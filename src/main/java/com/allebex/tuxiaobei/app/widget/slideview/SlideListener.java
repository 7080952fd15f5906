package com.allebex.tuxiaobei.app.widget.slideview;

import android.view.View;

/**
 * Told when a row starts sliding (1), comes to rest closed (0) or opened (2).
 */
public interface SlideListener {
    void onSlideStateChanged(View view, int state);
}
