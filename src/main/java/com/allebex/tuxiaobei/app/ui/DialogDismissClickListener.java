/*
 * Click handler that dismisses the player activity's sleep dialog.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

/**
 * Dialog隐藏事件监听器
 * @Title: DialogDismissClickListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class DialogDismissClickListener implements View.OnClickListener {
	final PlayerActivity activity;

	DialogDismissClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.sleepDialog.dismiss();
		// Clearing the field shows that no sleep dialog is open. The dismiss call must run first,
		// because the reference is gone after this line.
		activity.sleepDialog = null;
	}
}
