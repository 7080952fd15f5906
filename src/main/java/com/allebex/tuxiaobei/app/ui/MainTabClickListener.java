package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.cartoon.BaseCartoonFragment;

class MainTabClickListener implements View.OnClickListener {

	final MainTabActivity activity;

	private final int tabIndex;

	MainTabClickListener(MainTabActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		// The fragment is looked up by its tab title, so tabTitles must be ordered by tab index.
		BaseCartoonFragment fragment = (BaseCartoonFragment)activity.getSupportFragmentManager().findFragmentByTag(activity.tabTitles[tabIndex]);	
		if(activity.tabHost.getCurrentTab() != tabIndex){
			// pendingTab is cleared only when switching to tab 1.
			if(tabIndex == 1){
				activity.pendingTab = null;
			}
			activity.tabHost.setCurrentTab(tabIndex);
		}
		// This runs even when the tab was already current, so tapping the current tab calls
		// retryIfPending again.
		if(fragment != null){
			fragment.retryIfPending();
		}
	}
}
