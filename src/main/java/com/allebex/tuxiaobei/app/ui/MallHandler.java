/*
 * Acts on the messages MallActivity's page-info response posts. Message 0 dismisses the loading
 * dialog, sets the title and loads pageUrl in the web view. Messages 1 and 2 dismiss the dialog
 * and show the no-data layout.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

 class MallHandler extends Handler {

	final MallActivity activity;
	
	MallHandler(MallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.dismissLoadingDialog();
			activity.titleView.setText(activity.pageTitle);
			activity.webView.loadUrl(activity.pageUrl);
			break;
		case 1:
		case 2:
			activity.dismissLoadingDialog();
			NetworkUtils.showView(activity.noDataLayout);
			break;
		default:
			break;
		}
	}
}
