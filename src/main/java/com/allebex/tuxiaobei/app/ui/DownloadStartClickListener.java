/*
 * Starts or resumes the download of one DownloadListAdapter row when its button is tapped. With no
 * network it shows an error. On a mobile network with the download-over-Wi-Fi setting on, it opens
 * a confirmation dialog whose two areas get DialogDismissListener and WifiDialogConfirmListener.
 * Otherwise the adapter resumes a stored download or starts a new one, and the row's action button
 * is swapped for its pause button.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

class DownloadStartClickListener implements View.OnClickListener {

	private final ItemViewHolder holder;
	private final VideoItem item;
	private final int position;
	final DownloadListAdapter adapter;
	
	// 构造方法，参数是主类和自定义的单项内容  
	DownloadStartClickListener(DownloadListAdapter adapter, VideoItem item, int position, ItemViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		boolean showAlertFlag = TuxiaobeiApplication.settings.isDownloadOverWifi();
		if(NetworkUtils.isNetworkAvailable(adapter.context)){
			if(showAlertFlag && NetworkUtils.isMobileNetwork(adapter.context)){
				final AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				Window window = dialog.getWindow();
				window.setContentView(R.layout.download_wifi_dialog);

				RelativeLayout cancelLayout = (RelativeLayout)window.findViewById(R.id.id_cancel_ly);
				RelativeLayout closeLayout = (RelativeLayout)window.findViewById(R.id.id_close_ly);

				cancelLayout.setOnClickListener(new DialogDismissListener(this, dialog));
				// Confirming only turns the setting off and closes the dialog, so the user taps
				// again to start the download.
				closeLayout.setOnClickListener(new WifiDialogConfirmListener(this, dialog));
			}else{
				DownloadItem downloadItem = adapter.downloadManager.getDownloadByVid(item.getVideoId());
				// A stored download in state 4 is passed to setDownloadState after its title is
				// set to the item's file name. No stored download, or any other state, starts a
				// fresh download.
				if(downloadItem != null && downloadItem.getState() == 4){
					downloadItem.setTitle(item.getFileName());
					adapter.setDownloadState(downloadItem,position);
				}else{
					adapter.startDownload(item,position);
				}

				// The button swap runs after either branch above, but not on the dialog path.
				NetworkUtils.hideView(holder.actionButton);
				NetworkUtils.showView(holder.pauseButton);
			}
		}else{
			NetworkUtils.showNetworkError(adapter.context);
		}
	}
}
