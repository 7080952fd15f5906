/*
 * Handler for MainTabActivity that holds the activity through a WeakReference. A queued message
 * therefore does not keep the activity alive, and it is dropped once the activity has been
 * collected.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.update.AppUpdater;

import java.lang.ref.WeakReference;

class MainTabHandler extends Handler {
	private WeakReference activityRef;
	
	public MainTabHandler(MainTabActivity activity){
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MainTabActivity activity = (MainTabActivity)activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			// Message 0 runs an update check only when auto-update is enabled in the settings;
			// with it off, the message has no effect.
			if(activity.app.settings.isAutoUpdate()){
				new AppUpdater(activity.context).checkUpdate();
			}
			
			break;
		case 10:
			// Message 10 only calls clearFinishedDownloads; its result is not used.
			DownloadManager manager = DownloadManager.getInstance(activity.context);
			manager.clearFinishedDownloads();
			break;
		default:
			break;
		}
	}
}
