/*
 * Caches the views of one DownloadListAdapter row and is kept as the row's tag, so getView looks
 * them up only once. DownloadClickListener reads its label and progress bar to decide and show the
 * state.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadViewHolder {
        final DownloadListAdapter adapter;
        TextView title;
        TextView downloadText;
        TextView playCount;
        TextView praiseCount;
        FrameLayout downloadButtonLayout;
        ProgressBar progressBar;
        ImageView icon;
        DownloadViewHolder(DownloadListAdapter adapter) {
			this.adapter = adapter;
		}
	}
