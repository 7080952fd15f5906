/*
 * Opens a player for the tapped search result. For showType 2 the radio player receives the items
 * as its play list. Any other type opens the cartoon player with the items wrapped as one
 * VideoPage at index 0. Both intents carry showType and the tapped position as the starting index.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoPage;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;
import com.allebex.tuxiaobei.app.ui.RadioPlayerActivity;

import java.util.ArrayList;
import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchResultFragment owner;

	ItemClickListener(SearchResultFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		if (owner.showType == 2) {
			intent.setClass(owner.context, RadioPlayerActivity.class);
			intent.putExtra("playList", owner.items);
		} else {
			intent.setClass(owner.context, CartoonPlayerActivity.class);
			List list = new ArrayList();
			// A single page numbered 0 with a total of 1 holds every result, so the player sees
			// exactly one page.
			VideoPage videoPage = new VideoPage();
			videoPage.setPage(0);
			videoPage.setItems(owner.items);
			videoPage.setTotal(1);
			videoPage.setTitle(owner.getContext().getResources().getString(R.string.tab_erge));
			list.add(videoPage);
			intent.putExtra("list", (ArrayList) list);
			intent.putExtra("currentItem", 0);
		}
		intent.putExtra("selectShow", owner.showType);
		intent.putExtra("currentIndex", position);
		owner.startActivity(intent);

	}

}
