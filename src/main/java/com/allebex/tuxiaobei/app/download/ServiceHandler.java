/*
 * Turns messages from download threads into service actions on the Looper of the thread that built
 * the service. what=1 broadcasts a progress update, what=2 records completion and notifies, what=3
 * shows a retry toast, and any other code broadcasts a network error.
 */
package com.allebex.tuxiaobei.app.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

class ServiceHandler extends Handler {
	final DownloadService service;

	ServiceHandler(final DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(final Message msg) {
		// For progress messages arg1 is the list position and arg2 the video id; completion
		// messages swap the two.
		if (msg.what == 1) {
			Intent intent = new Intent();
			intent.setAction("app_updateUI");
			intent.putExtra("position", msg.arg1);
			intent.putExtra("vid", msg.arg2);
			intent.putExtra("mCurrTab", (int[]) msg.obj);
			service.sendBroadcast(intent);
		} else if (msg.what == 2) {
			// Completion messages carry a four-slot array: the title, then three tab values that
			// must be decimal integers because they are parsed below.
			String[] strInfo = (String[]) msg.obj;
			int vid = msg.arg1;
			// Stores the file's size, kept current by the downloader, as the bytes done.
			service.repository.markCompleted(vid, (Integer) DownloadMaps.totalMap.get(vid));
			service.showNotification("《" + strInfo[0] + "》 已下载完成");
			Intent intent = new Intent();
			intent.setAction("app_updateUI");
			intent.putExtra("finish", "finish");
			intent.putExtra("vid", vid);
			intent.putExtra("position", msg.arg2);
			intent.putExtra("mCurrTab", new int[] { Integer.valueOf(strInfo[1]),
					Integer.valueOf(strInfo[2]), Integer.valueOf(strInfo[3])} );
			service.sendBroadcast(intent);
		} else if (msg.what == 3) {
			NetworkUtils.showToast(service.context, R.string.down_retry_tip);
		} else {
			Intent intent = new Intent();
			intent.setAction("app_networkError");
			service.sendBroadcast(intent);
		}
	}
}
