/*
 * Handles taps on the radio screen's toolbar. Search opens SearchNewActivity, back finishes the
 * activity, and download opens DownloadManagerActivity; other view ids are ignored.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.R;

/**
 * 电台点击事件监听器
 * @Title: RadioActivityClickListener.java
 */
class RadioActivityClickListener implements View.OnClickListener {
	final RadioActivity activity;

	RadioActivityClickListener(RadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_radio_search:
			Intent intent=new Intent();
			intent.setClass(activity.activityContext, SearchNewActivity.class);
			// Search always gets a fixed selectShow of 2, while the download screen below gets the
			// activity's current viewMode.
			intent.putExtra("selectShow", 2);
			activity.startActivity(intent);	
			break;
		// 返回
		case R.id.id_back_ly:
			activity.finish();
			break;
		case R.id.id_radio_download:
			Intent downloadsIntent=new Intent();
			downloadsIntent.setClass(activity.activityContext, DownloadManagerActivity.class);
			downloadsIntent.putExtra("selectShow", activity.viewMode);
			activity.startActivity(downloadsIntent);
			break;
		}
	}
}
