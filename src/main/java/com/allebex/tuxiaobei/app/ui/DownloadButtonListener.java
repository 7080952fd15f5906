/*
 * Reacts to a tap on a row's download button in the play-mode list, using the row's current label
 * to pick the action. The downloaded label does nothing, the continue label resumes, the download
 * label starts, and any other label (a percentage) pauses. Before resume or start, it checks the
 * network. When the wifi-only setting is on and the device is on a mobile network, it shows a
 * dialog and stops. Resume and pause send the cached DownloadItem through the adapter's
 * setDownloadState, and start goes through startDownload.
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

class DownloadButtonListener implements View.OnClickListener {
    /**
     * Gives access to the adapter's labels, context, DAO, downloadStates and positionMap, which
     * this listener reads and updates directly.
     */
    final DownloadedListAdapter adapter;

    private final ViewHolder holder;
    private final VideoItem item;
    private final int position;

    DownloadButtonListener(DownloadedListAdapter adapter, ViewHolder holder, VideoItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The label was last written by updateDownloadButton or by an earlier tap here, so it is
        // the only record of which action this tap means.
        String text = holder.countView.getText().toString();
        if (text.equals(adapter.downloadedText)) {
            return;
        }
        boolean downloadWithWifi = TuxiaobeiApplication.settings.isDownloadOverWifi();
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            if (downloadWithWifi) {
                if (NetworkUtils.isMobileNetwork(adapter.context)) {
                    // The dialog is shown first, and then its window content is replaced by the
                    // custom layout. Its two areas each get a listener holding this listener and
                    // the dialog. Returning here means this tap starts nothing.
                    final AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.download_wifi_dialog);
                    RelativeLayout cancelLayout = (RelativeLayout) window.findViewById(R.id.id_cancel_ly);
                    RelativeLayout closeLayout = (RelativeLayout) window.findViewById(R.id.id_close_ly);
                    cancelLayout.setOnClickListener(new DismissClickListener(this, dialog));
                    closeLayout.setOnClickListener(new DismissDisableClickListener(this, dialog));
                    return;
                }
            }
        } else {
            // Without a network, the error is shown and nothing else happens.
            NetworkUtils.showNetworkError(adapter.context);
            return;
        }
        // Resume: the label becomes the bar's secondary progress, so a bar at 37 shows "37%" until
        // updates arrive.
        if (text.equals(adapter.continueText)) {// 继续下载
            holder.countView.setText(holder.progressBar.getSecondaryProgress() + "%");
            DownloadItem downloadItem = adapter.downloadManager.getDownloadByVid(item.getVideoId());
            if (downloadItem != null) {
                downloadItem.setTitle(item.getFileName());
                // Putting the item into downloadStates makes the next getView of this row read
                // this item instead of a stale or missing one.
                adapter.downloadStates.put(item.getVideoId(), downloadItem);
                adapter.setDownloadState(downloadItem, position);
                // 2: 下载中
                downloadItem.setState(2);
                adapter.positionMap.put(item.getVideoId(), position); // record
            }
        } else if (text.equals(adapter.downloadText)) {
            // Start: the row shows "0%" at once, and the video itself (not a DownloadItem) goes to
            // the service.
            holder.countView.setText("0%");
            adapter.startDownload(item, position);
        } else {// 暂停下载
            holder.countView.setText(adapter.continueText);
            DownloadItem downloadItem = adapter.downloadManager.getDownloadByVid(item.getVideoId());
            if (downloadItem != null) {
                downloadItem.setTitle(item.getFileName());
                adapter.downloadStates.put(item.getVideoId(), downloadItem);
                // 4: 暂停
                if (downloadItem.getState() != 4) {
                    adapter.setDownloadState(downloadItem, position);
                    downloadItem.setState(4);
                }
            }
        }
    }

}
