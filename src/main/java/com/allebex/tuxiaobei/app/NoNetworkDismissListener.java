/*
 * Click listener for the no-network dialog's OK button. It dismisses the dialog only when it
 * exists and is showing.
 */
package com.allebex.tuxiaobei.app;

import android.view.View;

class NoNetworkDismissListener implements View.OnClickListener {
	final BaseActivity activity;

	NoNetworkDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.noNetworkDialog != null
				&& activity.noNetworkDialog.isShowing()) {
			activity.noNetworkDialog.dismiss();
		}
	}
}
