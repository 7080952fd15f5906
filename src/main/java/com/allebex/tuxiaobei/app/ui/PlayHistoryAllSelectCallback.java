package com.allebex.tuxiaobei.app.ui;

class PlayHistoryAllSelectCallback implements OnEditModeListener {

	final PlayHistoryActivity activity;

	PlayHistoryAllSelectCallback(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setEditMode(boolean selectAllMode) {
		// Lets a fragment push its select-all state back into allSelected.
		activity.allSelected = selectAllMode;
	}
}
