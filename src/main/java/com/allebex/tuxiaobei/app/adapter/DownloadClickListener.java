/*
 * Handles a tap on one row's download button and treats the button's current label as the download
 * state. The downloaded label does nothing. For any other label the network is checked first, and
 * then the label decides whether to resume, start or pause. Each of these goes through
 * DownloadListAdapter, its DAO and its task cache.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

class DownloadClickListener implements View.OnClickListener {
	private final DownloadViewHolder holder;
	private final VideoItem item;
	private final int position;
	final DownloadListAdapter adapter;
	DownloadClickListener(DownloadListAdapter adapter,DownloadViewHolder holder, VideoItem item, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.item =  item;
		this.position = position;
	}
	@Override
		public void onClick(View v) {
			String downloadTitle = holder.downloadText.getText().toString();
			// The label text is the state: downloaded, continue, download, or a percentage while a
			// download runs.
			if (!downloadTitle.equals(adapter.downloadedLabel)) {
				 boolean reminder = TuxiaobeiApplication.settings.isDownloadOverWifi();
			        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
					    // With the reminder on and mobile data connected, the dialog is shown and this
					    // click does nothing more.
					    if (reminder&&NetworkUtils.isMobileNetwork(adapter.context)) {
			        	   
			        	   AlertDialog dialog = new AlertDialog.Builder(adapter.context)
			                   .create();
			           dialog.show();
			           dialog.setCanceledOnTouchOutside(false);
			           Window window = dialog.getWindow();

			           window.setContentView(R.layout.download_wifi_dialog);
			           RelativeLayout cancelLy = (RelativeLayout) window.findViewById(R.id.id_cancel_ly);
			           RelativeLayout closeLy = (RelativeLayout) window.findViewById(R.id.id_close_ly);
			    
			           cancelLy.setOnClickListener(new DismissDialogListener(this, dialog));
			           
			           closeLy.setOnClickListener(new CloseWifiDialogListener(this, dialog));
			           return;
			           }
					} else {
						// When offline, an error is shown and the label stays as it was.
						NetworkUtils.showNetworkError(adapter.context);
						return;
					}
				// Resume: shows the last secondary progress as a percent, refreshes the cached
				// task with the item's file name, asks the service to act on it, then marks the
				// task state 2.
				if (downloadTitle.equals(adapter.continueLabel)) {
				    holder.downloadText.setText(holder.progressBar.getSecondaryProgress()+"%");
				    DownloadItem taskCache = adapter.downloadManager.getDownloadByVid(item.getVideoId());
					if (taskCache != null) {
                        taskCache.setTitle(item.getFileName());
					    adapter.taskCache.put(item.getVideoId(), taskCache);
					    adapter.setDownloadState(taskCache,position);
					    taskCache.setState(2);
					}
				}else if(downloadTitle.equals(adapter.downloadLabel)){
    			    // Start: there is no task yet, so startDownload builds the request from the
    			    // VideoItem.
    			    holder.downloadText.setText("0%");
				    adapter.startDownload(item, position);
				}else{
				    // Any other label is a percentage, so this pauses: the label becomes continue,
				    // and the task moves to state 4 unless it is already 4. In that case no second
				    // service request is sent.
				    holder.downloadText.setText(adapter.continueLabel);
				    DownloadItem taskCache = adapter.downloadManager.getDownloadByVid(item.getVideoId());
    				if (taskCache != null) {
    				    taskCache.setTitle(item.getFileName());
    				    adapter.taskCache.put(item.getVideoId(), taskCache);
					    if(taskCache.getState()!=4){
						   adapter.setDownloadState(taskCache,position);
						   taskCache.setState(4);
					    }
    				}
				}
			}
		}
	}
