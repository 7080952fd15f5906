/*
 * Keeps PlayHistoryActivity's selectShow in step with the ViewPager: page 0 maps to 1 and page 1
 * to 2. The newly shown fragment's selection is cleared.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

public class PlayHistoryPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener{
	final PlayHistoryActivity activity;

	public PlayHistoryPageChangeListener(PlayHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		if(position == 0){
			activity.selectShow = 1;
			activity.cartoonFragment.resetSelection(false);
		}else if(position == 1){
			activity.selectShow = 2;
			activity.radioFragment.resetSelection(false);
		}
		// Turning a page while editing leaves edit mode. The edit button text, delete bar and
		// allSelected go back to their normal state before the user works on the new page.
		if(activity.editMode){
			activity.editButton.setText(R.string.edit);
			activity.deleteBottomLayout.setVisibility(View.GONE);
			activity.editMode = false;
			activity.allSelected = false;
		}
	}
}
