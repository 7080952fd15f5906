package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class MallRefreshListener implements View.OnClickListener {

	final MallActivity activity;

	MallRefreshListener(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same action as MallReloadListener: only loadData is called, and no new
		// request is made.
		activity.loadData();
	}
}
