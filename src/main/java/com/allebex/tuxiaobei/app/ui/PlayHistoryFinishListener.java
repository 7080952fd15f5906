/*
 * Click listener that closes the PlayHistoryActivity it was built with by calling finish.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class PlayHistoryFinishListener implements View.OnClickListener {
	
	final PlayHistoryActivity activity;

	PlayHistoryFinishListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
