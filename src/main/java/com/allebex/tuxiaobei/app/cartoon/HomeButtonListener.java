/*
 * Routes taps on the home screen's shortcut views by view id. Six category icons ask
 * MainTabActivity to show a tab by the same title strings CartoonFragment uses for its tabs. Radio
 * and play history open their own activities, and the "more" text plays the new-video list from
 * its first item.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.ui.PlayHistoryActivity;
import com.allebex.tuxiaobei.app.ui.RadioActivity;

import java.util.ArrayList;

class HomeButtonListener implements View.OnClickListener {

	HomeFragment home;
	
	HomeButtonListener(HomeFragment master) {
		home = master;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// home.context is the host activity, so each showTab case assumes HomeFragment sits in a
		// MainTabActivity.
		case R.id.id_song_iv: {

			((MainTabActivity) home.context).showTab(home.resources.getString(R.string.tab_erge));
			break;
		}
		case R.id.id_english_iv: {
			
			((MainTabActivity) home.context).showTab(home.resources.getString(R.string.str_english));
			break;
		}
		case R.id.id_story_iv: {

			((MainTabActivity) home.context).showTab(home.resources.getString(R.string.tab_story));
			break;
		}
		case R.id.id_why_iv: {

			((MainTabActivity) home.context).showTab(home.resources.getString(R.string.str_ten_why));
			break;
		}
		case R.id.id_number_iv: {

			((MainTabActivity) home.context).showTab(home.resources.getString(R.string.str_study_num));
			break;
		}
		case R.id.id_radio_iv: {

			home.context.startActivity(new Intent(home.context, RadioActivity.class));
			break;
		}
		case R.id.id_gushi_iv: {

			((MainTabActivity) home.context).showTab(home.resources.getString(R.string.tab_gushi));
			break;
		}
		case R.id.id_play_history_iv: {

			home.context.startActivity(new Intent(home.context, PlayHistoryActivity.class));
			break;
		}
		case R.id.id_more_tv: {

			// Until the type-3 request fills newItems the list is empty and the tap does nothing.
			if (home.newItems.size() != 0) {
				Intent intent = new Intent() ;
				intent.setClass(home.context, CartoonPlayerActivity.class);
				intent.putExtra("vid", ((VideoItem)home.newItems.get(0)).getVideoId());
				// The ArrayList cast sends the list as one Serializable extra, and currentIndex 0
				// matches the vid of the first item.
				intent.putExtra("playList", (ArrayList)home.newItems) ;
				intent.putExtra("currentIndex", 0);
				home.startActivity(intent);
			}
			break;
		}
		}
	}

}
