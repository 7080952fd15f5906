/*
 * Caches the views of one AppListAdapter row and is stored as the row's tag; which fields are
 * filled depends on the adapter's mode.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
	final AppListAdapter adapter;
	AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
	TextView title;
	TextView description;
	TextView size;
	TextView playCount;
	Button enterButton;
	ImageView icon;
}
