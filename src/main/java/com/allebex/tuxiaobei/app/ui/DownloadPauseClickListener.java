/*
 * Handles a download row's pause button. On click it looks up the video's download record through
 * the adapter's DAO and copies the item's file name into that record's title. It then either only
 * swaps the buttons (state 4) or first asks the adapter's setDownloadState. The click does nothing
 * when no record exists.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

class DownloadPauseClickListener implements View.OnClickListener {
	private final ItemViewHolder holder;
	private final VideoItem item;
	private final int position;
	final DownloadListAdapter adapter;
		
	// 构造方法，参数是主类和自定义的单项内容  
	DownloadPauseClickListener(DownloadListAdapter adapter, VideoItem item, ItemViewHolder holder, int position) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// getDownloadByVid can return null for a video with no download record, so every later
		// step sits inside the null check.
		DownloadItem downloadItem = adapter.downloadManager.getDownloadByVid(item.getVideoId());
		if(downloadItem != null){
			downloadItem.setTitle(item.getFileName());
			// For state 4 only the buttons are swapped, and only if the pause button is showing.
			if(downloadItem.getState() == 4){
				if(holder.pauseButton.getVisibility() == View.VISIBLE ){
					NetworkUtils.hideView(holder.pauseButton);
					NetworkUtils.showView(holder.actionButton);
				}
			}else{
				// Otherwise the buttons swap only when setDownloadState reports success.
				if(adapter.setDownloadState(downloadItem, position)){
					NetworkUtils.hideView(holder.pauseButton);
					NetworkUtils.showView(holder.actionButton);
				}
			}
		}
	}
}
