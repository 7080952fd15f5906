package com.allebex.tuxiaobei.app.ui;

class PlayHistoryAllSelectCallbackAlt implements OnEditModeListener {

	final PlayHistoryActivity activity;

	PlayHistoryAllSelectCallbackAlt(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setEditMode(boolean selectAllMode) {
		// Behaves the same as PlayHistoryAllSelectCallback and writes into allSelected.
		activity.allSelected = selectAllMode;
	}
}
