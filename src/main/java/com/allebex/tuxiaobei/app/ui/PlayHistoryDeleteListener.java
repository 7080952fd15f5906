package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class PlayHistoryDeleteListener implements View.OnClickListener {

	final PlayHistoryActivity activity;

	PlayHistoryDeleteListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only refreshIfLoaded is called on the visible fragment; nothing is deleted in this
		// method.
		if(activity.selectShow == 1){
			activity.cartoonFragment.refreshIfLoaded();
		}else if(activity.selectShow == 2){
			activity.radioFragment.refreshIfLoaded();
		}
	}
}
