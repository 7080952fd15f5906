package com.allebex.tuxiaobei.app.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one list row's views for DownloadedListAdapter so they are looked up once per row view.
 */
class ViewHolder {
	final DownloadedListAdapter adapter;

	Button actionButton;

	RelativeLayout itemLayout;

	FrameLayout downloadButtonLayout;

	ImageView iconView;
	TextView titleView;
	TextView playCountView;
	TextView praiseCountView;
	CheckBox checkBox;
	TextView countView;

	ProgressBar progressBar;

	/**
	 * Keeps a reference to the adapter that owns this row.
	 */
	ViewHolder(DownloadedListAdapter theAdapter) {
		adapter = theAdapter;
	}
}
