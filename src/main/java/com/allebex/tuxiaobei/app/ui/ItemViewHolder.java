/*
 * Plain holder for one download-list row's views, with public fields and a link to its adapter.
 * DownloadStartClickListener reads actionButton and pauseButton to switch which one is visible.
 */
package com.allebex.tuxiaobei.app.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.widget.RoundProgressBar;

class ItemViewHolder
{
	public ImageView cover ;
	public TextView title;
	public Button actionButton;
	public TextView info;
	public TextView subtitle;
	public RoundProgressBar progressBar;
	public Button finishButton;
	public Button pauseButton;
	public Button numberButton;
	public RelativeLayout layout;
	final DownloadListAdapter adapter;

	ItemViewHolder(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}
}
