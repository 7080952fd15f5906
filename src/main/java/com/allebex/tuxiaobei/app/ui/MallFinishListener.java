/*
 * Click listener that closes the MallActivity it was built with by calling finish.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class MallFinishListener implements View.OnClickListener {

	final MallActivity activity;

	MallFinishListener(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
