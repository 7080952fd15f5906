package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class PlayHistoryDeleteListener implements View.OnClickListener {

	final PlayHistoryActivity activity;

	PlayHistoryDeleteListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The visible fragment asks to confirm and then deletes the selected rows.
		if(activity.selectShow == 1){
			activity.cartoonFragment.confirmDelete();
		}else if(activity.selectShow == 2){
			activity.radioFragment.confirmDelete();
		}
	}
}
