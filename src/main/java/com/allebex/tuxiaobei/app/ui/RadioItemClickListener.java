/*
 * Opens RadioPlayerActivity for a tapped row. It passes the current subject's name and id, the
 * tapped position as currentIndex, and the whole items list as the play list.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 电台条目单击事件监听器，打开电台播放器
 * @Title: RadioItemClickListener.java
 */
class RadioItemClickListener implements AdapterView.OnItemClickListener {
	final RadioActivity activity;

	RadioItemClickListener(RadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		Intent radioIntent = new Intent();
		radioIntent.setClass(activity.activityContext, RadioPlayerActivity.class);
		// The name is looked up in titles by subjectId. pos is passed unchanged, so it indexes the
		// items list sent alongside it.
		radioIntent.putExtra("subject", (String) activity.titles.get(activity.subjectId));
		radioIntent.putExtra("subjectNo", activity.subjectId);
		radioIntent.putExtra("currentIndex", pos);
		radioIntent.putExtra("playList", activity.items);
		activity.startActivity(radioIntent);
	}
}
