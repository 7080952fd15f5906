/*
 * Flips PlayHistoryActivity.allSelected on each tap and passes the new value to selectAll on the
 * current page's fragment: cartoon for selectShow 1 and radio for 2.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class PlayHistorySelectAllListener implements View.OnClickListener {

	final PlayHistoryActivity activity;

	PlayHistorySelectAllListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.allSelected) {
			activity.allSelected = false;
		} else {
			activity.allSelected = true;
		}
		if(activity.selectShow == 1){
			activity.cartoonFragment.selectAll(activity.allSelected);
		}else if(activity.selectShow == 2){
			activity.radioFragment.selectAll(activity.allSelected);
		}
	}
}
