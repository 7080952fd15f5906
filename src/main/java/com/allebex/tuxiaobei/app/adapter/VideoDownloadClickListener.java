/*
 * Handles a click on one video row's download button and decides what to do from the button's
 * current text. The downloaded label does nothing, the download label starts a download, and the
 * continue label resumes. Any other text, which is the percentage shown while downloading, pauses.
 * Before acting the click requires a network; when the reminder setting is on and the network is
 * mobile, it shows a confirmation dialog instead.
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
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

class VideoDownloadClickListener implements View.OnClickListener {
    private final VideoViewHolder holder;
    private final VideoItem item;
    private final int position;
    final VideoListAdapter adapter;

    VideoDownloadClickListener(VideoListAdapter adapter, VideoViewHolder holder, VideoItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String currText = holder.downloadTextView.getText().toString();    // 按钮文字，是下载、下载中、还是开始下载

        if (!currText.equals(adapter.labelDownloaded)) {

            boolean reminder = TuxiaobeiApplication.settings.isDownloadOverWifi();// 查看WiFi下下载确认框是否勾选过
            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                // Over mobile data with the reminder on, the click ends after showing the dialog;
                // neither dialog button starts the download, so the user must click again.
                if (reminder && NetworkUtils.isMobileNetwork(adapter.context)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.download_wifi_dialog);
                    RelativeLayout downloadLy = (RelativeLayout) window.findViewById(R.id.id_cancel_ly);
                    RelativeLayout dontAlertLy = (RelativeLayout) window.findViewById(R.id.id_close_ly);
                    downloadLy.setOnClickListener(new DialogCancelListener(this, alertDialog));
                    dontAlertLy.setOnClickListener(new DialogCloseListener(this, alertDialog));
                    return;
                }

            } else {
                NetworkUtils.showNetworkError(adapter.context);
                return;
            }

            if (currText.equals(adapter.labelContinue))  //  下载继续
            {
                // E.g. a secondary progress of 40 shows 40% at once, before the service reports
                // new progress.
                holder.downloadTextView.setText(holder.progressBar.getSecondaryProgress() + "%");// 同步界面下载进度

                DownloadDao dbManager = adapter.downloadManager;
                DownloadItem downloadItem = dbManager.getDownloadByVid(item.getVideoId());// 获取item的下载状态
                if (downloadItem != null) {
                    downloadItem.setTitle(item.getFileName());
                    adapter.downloadStates.put(item.getVideoId(), downloadItem);
                    // The service is asked to act on the item with its stored state, and only
                    // afterwards is the cached copy marked as downloading (2).
                    adapter.setDownloadState(downloadItem, position);
                    downloadItem.setState(2);// 下载中
                }

            } else if (currText.equals(adapter.labelDownload)) //下载
            {
                holder.downloadTextView.setText(0 + "%");
                // startDownloadService passes the item and the row position to the service; the
                // label shows 0% until a progress update replaces it.
                adapter.startDownloadService(item, position);
            } else                               //正在下载
            {
                // Reached for any text other than the three labels, normally a percentage such as
                // 37%, which means the row is downloading; the button switches to the continue
                // label at once.
                holder.downloadTextView.setText(adapter.labelContinue);

                DownloadDao dbManager = adapter.downloadManager;
                DownloadItem downloadItem = dbManager.getDownloadByVid(item.getVideoId());// 获取下载状态，进行是否更新判断；
                if (downloadItem != null) // 暂停下载，for继续下载相应的处理:更新对应调出下载service的Item
                {
                    downloadItem.setTitle(item.getFileName());
                    adapter.downloadStates.put(item.getVideoId(), downloadItem);
                    // An item already paused (4) is not sent to the service again.
                    if (downloadItem.getState() != 4) {// 暂停前，若状态不是pause
                        adapter.setDownloadState(downloadItem, position); // 则设置状态
                        downloadItem.setState(4);// 手动更新下载状态为暂停
                    }
                }
            }
        }
    }

}
