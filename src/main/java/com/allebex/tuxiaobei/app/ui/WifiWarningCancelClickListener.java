/*
 * Cancel button of the mobile-network warning. It closes the activity's alert dialog, may stop
 * playback depending on the show type and play state, then sets the choose flag on the player
 * control.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

/**
 * 3G网络提示对话框“取消”按钮点击事件监听器
 * @Title: WifiWarningCancelClickListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class WifiWarningCancelClickListener implements View.OnClickListener {
	final NetworkWarningListener owner;

	WifiWarningCancelClickListener(NetworkWarningListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Nothing happens if the shared dialog is null or already closed, so a second tap has no
		// effect.
		if(owner.activity.alertDialog != null && owner.activity.alertDialog.isShowing()){
			owner.activity.alertDialog.dismiss();
			// For showType 1, playback stops at once if the controller is visible, and the
			// controller switches to the exit layout. Otherwise it stops only when the play state
			// is 4.
			if(owner.activity.showType == 1) {
				if(owner.activity.mediaController.isControllerShowing()){
					owner.activity.playerControl.stop();
					owner.activity.mediaController.changeLayout(R.id.playerMenuExit);
					owner.activity.loadingView.setVisibility(View.VISIBLE);
				} else {
					if(owner.activity.playerControl.getPlayState() == 4){
						owner.activity.playerControl.stop();
						owner.activity.loadingView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				owner.activity.playerControl.stop();
				// Other show types always stop, and also disable the controls and hide the loading
				// state on the static audioController.
				PlayerActivity.audioController.setControlsEnabled(false);
				PlayerActivity.audioController.setLoadingState(false);
			}
			// The choose flag is set on every path that closed the dialog, whether or not playback
			// was stopped.
			owner.activity.playerControl.setChooseFlag(true);
		}
	}
}
