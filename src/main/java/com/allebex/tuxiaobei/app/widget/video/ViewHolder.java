/*
 * Holds one playlist row's views together with the adapter that owns them; CoverBlurListener
 * writes the blurred cover into coverView.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
    // video cover
    ImageView coverView;

    TextView playCountView;

    TextView titleView;

    ProgressBar progressBar;

    TextView likeCountView;

    final PlayListAdapter owner;

    ViewHolder(PlayListAdapter owner){
        this.owner = owner;
    }
}
