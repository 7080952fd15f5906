/*
 * Links one video to the service's handler and the shared DownloadManager, which its
 * DownloadThread reaches through the fields handler and manager. start moves the item to state 2
 * in stateMap, in the item and in the database, then launches the watcher thread. pause only
 * writes 4 to stateMap.
 */
package com.allebex.tuxiaobei.app.download;

import android.content.Context;
import android.os.Handler;

import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;

public class DownloadTask {
	
	private VideoItem video;
	private Context context;
	Handler handler;
	
	DownloadManager manager;
	
	public DownloadTask(VideoItem video, Context context, Handler handler) {
		this.video = video;
		this.context = context;
		this.handler = handler;
		manager = DownloadManager.getInstance(context);
	}

	public void pause() {
		DownloadMaps.stateMap.put(video.getVideoId(), 4);
	}
	
	public void start(DownloadItem item, int position, int[] tabInfo) {
		if (item != null) {
			int vid = item.getVideo().getVideoId();
			// This guard keeps a second thread from starting for an item already in state 2;
			// calling start twice with the same item object launches one thread.
			if (item.getState() != 2) {
				DownloadMaps.stateMap.put(vid, 2);
				item.setState(2);
				manager.updateState(vid, 2);
				new DownloadThread(this, item, context, position, tabInfo).start();
			}
		}
	}
	
}
