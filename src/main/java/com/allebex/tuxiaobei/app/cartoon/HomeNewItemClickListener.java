/*
 * Starts CartoonPlayerActivity on the tapped new-video cell, handing over the whole newItems list
 * as the playlist.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;

import java.util.ArrayList;

class HomeNewItemClickListener implements AdapterView.OnItemClickListener {

	HomeFragment home ;
	
	HomeNewItemClickListener(HomeFragment master) {
		home = master ;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		Intent intent = new Intent() ;
		intent.setClass(home.context, CartoonPlayerActivity.class);
		// The position indexes newItems directly, so vid and currentIndex name the same item: the
		// third cell sends index 2 and that item's id.
		intent.putExtra("vid", ((VideoItem)home.newItems.get(position)).getVideoId());
		intent.putExtra("playList", (ArrayList)home.newItems) ;
		intent.putExtra("currentIndex", position);
		home.startActivity(intent);
	}

}
