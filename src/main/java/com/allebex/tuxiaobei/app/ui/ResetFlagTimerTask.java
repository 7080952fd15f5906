/*
 * Timer task that clears MainTabActivity.exitPending when it runs on the Timer's thread.
 */
package com.allebex.tuxiaobei.app.ui;

import java.util.TimerTask;

class ResetFlagTimerTask extends TimerTask {

	final MainTabActivity activity;

	ResetFlagTimerTask(MainTabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.exitPending = false;
	}
}
