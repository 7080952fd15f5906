/*
 * Click handler for the no-network dialog's OK button that dismisses the activity's current
 * alertDialog.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * 无网络提示对话框点击事件监听器
 * @Title: NoNetworkDialogClickListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class NoNetworkDialogClickListener implements View.OnClickListener {
	final NetworkWarningListener owner;

	NoNetworkDialogClickListener(NetworkWarningListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// The check is needed because alertDialog is a shared field that may be null or already
		// closed.
		if(owner.activity.alertDialog != null && owner.activity.alertDialog.isShowing()){
			owner.activity.alertDialog.dismiss();
		}
	}
}
