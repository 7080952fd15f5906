/*
 * Click listener for the download list whose onClick is empty, so taps have no effect.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final DownloadListAdapter adapter;

	EmptyClickListener(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

	}
}
