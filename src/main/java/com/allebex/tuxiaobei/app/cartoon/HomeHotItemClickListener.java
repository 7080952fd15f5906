/*
 * Opens a WebViewActivity on the link of the tapped hot-list row, or on a fixed page when the link
 * is empty.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.WebViewActivity;

class HomeHotItemClickListener implements AdapterView.OnItemClickListener {

	HomeFragment home ;
	
	HomeHotItemClickListener(HomeFragment master) {
		
		home = master ;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		Intent intent = new Intent(home.context, WebViewActivity.class);
		
		// No header is added to this list, so the position indexes hotItems directly: the first
		// row reads index 0.
		String url = ((VideoItem)home.hotItems.get(position)).getFileName() ;
		
		intent.putExtra("url", url.length() == 0 ? "http://www.cartoon-app.example/applink/" : url) ;
		
		home.startActivity(intent) ;
	}

}
