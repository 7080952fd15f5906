/*
 * Stores the select-all mode reported through AllSelectCallback in
 * PlayHistoryActivity.allSelected, the flag the other play-history listeners toggle and reset.
 */
package com.allebex.tuxiaobei.app.ui;

class PlayHistoryAllSelectCallback implements AllSelectCallback {

	final PlayHistoryActivity activity;

	PlayHistoryAllSelectCallback(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setAllSelected(boolean selectAllMode) {
		activity.allSelected = selectAllMode;
	}
}
