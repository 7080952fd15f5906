/*
 * When the timer fires, shows the cartoon player's sleep dialog if the activity is resumed;
 * otherwise it only sets pendingSleepDialog on the activity.
 */
package com.allebex.tuxiaobei.app.ui;

import com.allebex.tuxiaobei.app.widget.video.TimedRunnable;

/**
 *  延时定时器
 * @Title: CartoonPlayerDelayedTask.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class CartoonPlayerDelayedTask implements TimedRunnable {
	final CartoonPlayerActivity activity;

	CartoonPlayerDelayedTask(CartoonPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.resumed) {
			activity.showSleepDialog();
		} else {
			activity.pendingSleepDialog = true;
		}
	}
}
