/*
 * When a mode 2 row's enter button is tapped, opens the item's link in WebViewActivity, reading
 * the link from the item's getFileName value.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.WebViewActivity;

class OpenUrlClickListener implements View.OnClickListener {
	private final int position;
	final AppListAdapter adapter;
	OpenUrlClickListener(AppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,WebViewActivity.class);
		// The item is looked up in the adapter's current list at tap time, so the lookup follows
		// setItems.
		String url = ((VideoItem)adapter.items.get(position)).getFileName();
		// falls back to the default app link page when the item has no url
		intent.putExtra("url", url.length()==0?"http://www.appstore.example/applink/":url);
		adapter.context.startActivity(intent);
	}
	
}
