/*
 * Toggles PlayHistoryActivity's edit mode. The button text switches between edit and cancel, the
 * delete bar is shown or hidden, and leaving edit mode clears allSelected.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

class PlayHistoryEditListener implements View.OnClickListener {

	final PlayHistoryActivity activity;

	PlayHistoryEditListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editMode) {
			activity.editMode = false;
			activity.editButton.setText(R.string.edit);
			activity.deleteBottomLayout.setVisibility(View.GONE);
			//恢复全选按钮的变化
			if (activity.allSelected) {
				activity.allSelected = false;
			}
		} else {
			activity.editMode = true;
			activity.editButton.setText(R.string.cancel);
			activity.deleteBottomLayout.setVisibility(View.VISIBLE);
		}
		// The fragment of the current page (selectShow 1 or 2) is reset with the new mode; any
		// other selectShow value resets neither fragment.
		if(activity.selectShow == 1){
			activity.cartoonFragment.resetSelection(activity.editMode);
		}else if(activity.selectShow == 2){
			activity.radioFragment.resetSelection(activity.editMode);
		}
	}
}
