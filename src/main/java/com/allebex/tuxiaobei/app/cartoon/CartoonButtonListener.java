/*
 * Starts the download-manager or search screen for the cartoon screen's two buttons, passing
 * "selectShow" 1 either way.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.ui.DownloadManagerActivity;
import com.allebex.tuxiaobei.app.ui.SearchNewActivity;

class CartoonButtonListener implements View.OnClickListener {

	CartoonFragment cartoon ;
	
	CartoonButtonListener(CartoonFragment master) {
		cartoon = master ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.id_cartoon_download:
			Intent intent = new Intent();
			intent.setClass(cartoon.getActivity(), DownloadManagerActivity.class);
			intent.putExtra("selectShow", 1);
			cartoon.startActivity(intent);
			break;
		case R.id.id_cartoon_search:
			intent = new Intent();
			intent.setClass(cartoon.getActivity(), SearchNewActivity.class);
			intent.putExtra("selectShow", 1);
			// currentTab is a pager position, and keyAt turns it into a tab id: with ids sorted 1,
			// 2, 3, 8, 9, 21, position 4 sends tid 9.
			intent.putExtra("tid", cartoon.tabTitles.keyAt(cartoon.currentTab));
			cartoon.startActivity(intent);
			// onResume clears this flag again, and until then CartoonPageHost.isLoading reports
			// true even while paused.
			cartoon.returningFromSearch = true;
			break;
		}
	}

}
