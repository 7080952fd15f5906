/*
 * Tab-change listener for MainTabActivity whose onTabChanged is empty, so switching tabs triggers
 * nothing here.
 */
package com.allebex.tuxiaobei.app.ui;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

	final MainTabActivity activity;

	MainTabChangeListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
	}
}
