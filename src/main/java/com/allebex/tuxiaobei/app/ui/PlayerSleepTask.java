/*
 * Timed task that shows PlayerActivity's sleep dialog while the activity is resumed, and otherwise
 * records the request in sleepDialogPending.
 */
package com.allebex.tuxiaobei.app.ui;

import com.allebex.tuxiaobei.app.widget.video.TimedRunnable;

class PlayerSleepTask implements TimedRunnable {
	
	final PlayerActivity activity;
	
	PlayerSleepTask(PlayerActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
    	if(activity.resumed == true){
			activity.showSleepDialog();
		}else{
			activity.sleepDialogPending = true;
		}
    }}
