/*
 * Opens a WebViewActivity on the link of the tapped app-list row.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.WebViewActivity;

class HomeAppItemClickListener implements AdapterView.OnItemClickListener {

	HomeFragment home ;
	
	HomeAppItemClickListener(HomeFragment master) {
		home = master ;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		Intent intent = new Intent(home.context, WebViewActivity.class);
		
		// 把 header 的數局在去除掉
		int index = position - 1;
		// Position 0 is the header view added in HomeFragment.initAppList, so it opens nothing;
		// position 3 reads appItems index 2.
		if (index >= 0) {

			String url = ((VideoItem)home.appItems.get(index)).getFileName() ;
			
			// An empty link falls back to a fixed page.
			intent.putExtra("url", url.length() == 0 ? "http://www.cartoon-app.example/applink/" : url) ;

			home.startActivity(intent);
		}
	}
}
