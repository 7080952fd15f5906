/*
 * OK button of the mobile-network warning. It closes the dialog, lets playback go on over mobile
 * data by preparing the current item or resuming, then sets the choose flag.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * 3G网络提示对话框“确定”按钮点击事件监听器
 * @Title: WifiWarningOkClickListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class WifiWarningOkClickListener implements View.OnClickListener {
	final NetworkWarningListener owner;

	WifiWarningOkClickListener(NetworkWarningListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if(owner.activity.alertDialog != null && owner.activity.alertDialog.isShowing()){
			owner.activity.alertDialog.dismiss();
			// State 0 prepares the current item and state 4 calls play. The two checks run one
			// after the other, each reading the state again, and other states leave playback as it
			// is.
			if(owner.activity.playerControl.getPlayState() == 0) {
				owner.activity.prepareItem(owner.activity.currentItem);
			}
			if(owner.activity.playerControl.getPlayState() == 4){
				owner.activity.playerControl.play();
			}
			owner.activity.playerControl.setChooseFlag(true);
		}
	}
}
