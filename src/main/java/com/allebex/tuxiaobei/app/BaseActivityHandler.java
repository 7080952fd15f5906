/*
 * Handles messages for a BaseActivity. MSG_SHOW_NO_NETWORK opens its no-network dialog, and any
 * other code is ignored.
 */
package com.allebex.tuxiaobei.app;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case BaseActivity.MSG_SHOW_NO_NETWORK:
			activity.showNoNetworkDialog(activity);
			break;
		default:
			break;
		}
	}
}
