/*
 * Handles three PlayerActivity buttons by view id: opening the spread link, liking the video and
 * downloading it. The text on the like and download labels serves as their state. Each branch
 * compares the label with a string resource before acting, then updates it, and when showType is 2
 * it copies the change to the upper labels. A download starts by sending an intent to
 * DownloadService.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

class PlayerClickListener implements View.OnClickListener {

	final PlayerActivity activity;

	PlayerClickListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri = null;
	    Intent intent = null;
		switch (v.getId()) {
		case R.id.id_spread_url_tv:
			// ACTION_VIEW lets the system choose an app for the link. Nothing happens while
			// spreadUrl is still null, for example before PlayerVideoInfoHandler has filled it.
			if(activity.spreadUrl != null){
				uri = Uri.parse(activity.spreadUrl);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
			break;
		case R.id.id_praise_ly:
			// Once the label reads the praised string, further taps do nothing. The icon and text
			// change before fetchLink(1, "addzan") is called, so they do not wait for that
			// request.
			if(!activity.getString(R.string.str_praised).equals(activity.praiseText.getText())){
				activity.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0, 0);
				activity.praiseText.setText(activity.getString(R.string.str_praised));

				if(activity.showType == 2){
					activity.praiseTextUpper.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0, 0);
					activity.praiseTextUpper.setText(activity.getString(R.string.str_praised));
				}
				
				activity.fetchLink(1,"addzan");
			}
			break;
		case R.id.id_download_ly:
			// Only a label that reads the download string starts anything. While it reads the
			// downloading string a reminder toast is shown, and any other text is ignored.
			if(activity.getString(R.string.str_download).equals(activity.downloadText.getText())){
				if(!NetworkUtils.isNetworkAvailable(activity.activityContext)){
					NetworkUtils.showNetworkError(activity.activityContext);
				}else{
					// On mobile data with the Wi-Fi-only setting on, a dialog asks first and the
					// download label stays unchanged on this path.
					if(TuxiaobeiApplication.settings.isDownloadOverWifi() && NetworkUtils.isMobileNetwork(activity.activityContext)){
						final AlertDialog dialog = new AlertDialog.Builder(activity.activityContext).create();
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
						Window window = dialog.getWindow();
						window.setContentView(R.layout.download_wifi_dialog);

						RelativeLayout cancelLayout = (RelativeLayout)window.findViewById(R.id.id_cancel_ly);
						RelativeLayout closeLayout = (RelativeLayout)window.findViewById(R.id.id_close_ly);

						cancelLayout.setOnClickListener(new PlayerDialogDismissListener(this, dialog));
						closeLayout.setOnClickListener(new ConfirmDialogClickListener(this, dialog));
					}else{

						NetworkUtils.showToast(activity.activityContext, activity.getString(R.string.str_download_tips));
						// The label switches to downloading before the service starts, so a
						// repeated tap only shows the reminder toast.
						activity.downloadText.setText(activity.getString(R.string.str_downloading));

						if(activity.showType == 2){
							activity.downloadTextUpper.setText(activity.getString(R.string.str_downloading));
						}
						// The intent carries the current item, its index, a tab value built from
						// the item's media and tab types, and the flag "app_startDownload" for
						// DownloadService to read.
						Intent i = new Intent();
						i.setClass(activity.activityContext, DownloadService.class);
						i.putExtra("videoItem", activity.currentItem);
						i.putExtra("position", activity.currentIndex);
						i.putExtra("mCurrTab", activity.currentItem.getMediaType()+activity.currentItem.getTabType());
						i.putExtra("flag", "app_startDownload");
						i.putExtra("homeActivity", 1);
						activity.activityContext.startService(i);		//启动下载
					}
				}
			}else if(activity.getString(R.string.str_downloading).equals(activity.downloadText.getText())){
				NetworkUtils.showToast(activity.activityContext, activity.getString(R.string.str_downloading_tips));
			}
			break;
		default:
			break;
		}
	}
}
