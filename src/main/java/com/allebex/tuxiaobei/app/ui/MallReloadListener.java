package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class MallReloadListener implements View.OnClickListener {

	final MallActivity activity;

	MallReloadListener(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same action as MallRefreshListener: only loadData is called.
		activity.loadData();
	}
}
