/*
 * Caches the views of one video row, including the download label, button and progress bar that
 * VideoDownloadClickListener and CoverImageListener update; adapter is its owner.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class VideoViewHolder {
    TextView nameView;
    TextView playNumberView;
    TextView praiseNumberView;
    ImageView iconView;
    TextView downloadTextView;
    FrameLayout downloadButton;
    ProgressBar progressBar;
    final VideoListAdapter adapter;

    VideoViewHolder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }
}
