/*
 * Handles the radio player's like and download buttons, using each button's tag, set to the
 * drawable it shows, as its state. Like swaps the icon once and reports the action. Download
 * checks the network, may ask before using mobile data, and otherwise starts DownloadService for
 * the current item and marks the button as downloading. A tap on a button already in the
 * downloading state only shows a tip.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

/**
 * 电台播放器菜单监听器
 * @Title: RadioPlayerClickListener.java
 */
class RadioPlayerClickListener implements View.OnClickListener {
	final RadioPlayerActivity activity;

	RadioPlayerClickListener(RadioPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View btn) {
		switch (btn.getId()) {
		// 喜欢
		case R.id.id_praise_btn:
			// The tag holds the current drawable id. Once it is the already-liked icon, further
			// taps do nothing, so the action is reported only once per button state.
			if(((Integer)activity.praiseButton.getTag()) == R.drawable.fabulous_play_icon){
				activity.praiseButton.setImageResource(R.drawable.fabulous_play_already_icon);
				activity.praiseButton.setTag(R.drawable.fabulous_play_already_icon);
				activity.reportAction(1, "addzan");
			}
			break;
		// 下载
		case R.id.id_download_btn:
			if (((Integer) activity.downloadButton.getTag()) == R.drawable.download_icon) {
				// 如果网络不可用
				if (!NetworkUtils.isNetworkAvailable(activity.activityContext)) {
					NetworkUtils.showNetworkError(activity.activityContext);
				}
				// 网络可用
				else {
					// 是否显示Wifi下载提示
					if (TuxiaobeiApplication.settings.isDownloadOverWifi()
							&& NetworkUtils.isMobileNetwork(activity.activityContext)) {
						AlertDialog dialog = new AlertDialog.Builder(activity.activityContext).create();
						// The dialog is shown first, then its window content is replaced with the
						// custom layout, from which the two buttons are found.
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
						Window window = dialog.getWindow();
						window.setContentView(R.layout.download_wifi_dialog);
						RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.id_cancel_ly);
						RelativeLayout close = (RelativeLayout) window.findViewById(R.id.id_close_ly);
						cancel.setOnClickListener(new WifiDialogCancelListener(this,dialog));
						close.setOnClickListener(new WifiDialogCloseListener(this,dialog));
					} else {
						NetworkUtils.showToast(activity.activityContext, activity.getString(R.string.str_download_tips));
						// The icon and tag change before the service starts, so the next tap takes
						// the branch below and only shows the downloading tip.
						activity.downloadButton.setImageResource(R.drawable.download_already_icon);
						activity.downloadButton.setTag(R.drawable.download_already_icon);
						Intent intent = new Intent();
						intent.setClass(activity.activityContext, DownloadService.class);
						intent.putExtra("videoItem", activity.currentItem);
						intent.putExtra("position", activity.currentIndex);
						intent.putExtra("mCurrTab", 2);
						intent.putExtra("subjectNo", activity.subjectNo);
						intent.putExtra("flag", "app_startDownload");
						intent.putExtra("homeActivity", 1);
						activity.activityContext.startService(intent);
					}
				}
			} else if (((Integer) activity.downloadButton.getTag()) == R.drawable.download_already_icon) {
				NetworkUtils.showToast(activity.activityContext, activity.getString(R.string.str_downloading_tips));
			}

			break;
		default:
			break;
		}
	}
}
