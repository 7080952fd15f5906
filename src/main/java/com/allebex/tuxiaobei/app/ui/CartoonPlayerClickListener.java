/*
 * Handles taps on the player screen's spread link, praise control and download control by reading
 * and writing fields of CartoonPlayerActivity. The praise and download views keep their state in
 * their own displayed text. Praise acts only while its label is not the praised string. Download
 * starts only while its label is the download string, and it then switches the label to the
 * downloading string. A download first checks for a network, then either asks for confirmation
 * when the wifi-only setting is on over mobile data, or starts DownloadService with the current
 * media and index.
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

class CartoonPlayerClickListener implements android.view.View.OnClickListener {
    final CartoonPlayerActivity activity;
    CartoonPlayerClickListener(CartoonPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_spread_url_tv:
                // A null spreadUrl makes the tap do nothing, and no browser intent is built.
                if (activity.spreadUrl != null) {
                    Uri uri = Uri.parse(activity.spreadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
                break;
            case R.id.id_praise_ly:
                // The label check keeps praise from repeating: once the text reads the praised
                // string, further taps send no "addzan" request while it stays that way.
                if (!activity.getString(R.string.str_praised).equals(activity.praiseText.getText())) {
                    activity.praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0, 0);
                    activity.praiseText.setText(activity.getString(R.string.str_praised));
                    activity.fetchLink(1, "addzan");
                }
                break;
            case R.id.id_download_ly:
                // Only the download label starts a download. The downloading label gets a tip
                // instead, and any other text falls through to break.
                if (activity.getString(R.string.str_download).equals(activity.downloadText.getText())) {
                    if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                        NetworkUtils.showNetworkError(activity.context);
                        // This break leaves the whole switch, so with no network nothing is
                        // started and the label stays unchanged.
                        break;
                    }

                    // With wifi-only on and a mobile connection, no download starts here; the
                    // dialog's cancel and close listeners receive this listener and the dialog to
                    // decide what follows.
                    if (TuxiaobeiApplication.settings.isDownloadOverWifi() && NetworkUtils.isMobileNetwork(activity.context)) {
                        AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
                        dialog.show();
                        //使用此方法设置弹框不可点击外部关闭
                        dialog.setCanceledOnTouchOutside(false);

                        // The custom layout goes onto the dialog window after show(), so the
                        // cancel and close views are looked up in download_wifi_dialog.
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.download_wifi_dialog);
                        RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.id_cancel_ly);
                        RelativeLayout close = (RelativeLayout) window.findViewById(R.id.id_close_ly);
                        cancel.setOnClickListener(new DownloadWifiCancelListener(this, dialog));
                        close.setOnClickListener(new DownloadWifiCloseListener(this, dialog));
                    }else {
                        NetworkUtils.showToast(activity.context, activity.getString(R.string.str_download_tips));
                        // The label changes before the service starts, so a second tap lands in
                        // the downloading branch and only shows a tip instead of starting another
                        // download.
                        activity.downloadText.setText(activity.getString(R.string.str_downloading));
                        Intent intent = new Intent();
                        //下载
                        intent.setClass(activity.context, DownloadService.class);
                        intent.putExtra("videoItem", activity.currentMedia);
                        intent.putExtra("position", activity.currentIndex);
                        intent.putExtra("mCurrTab", 1);
                        // For items built by TopicContentResponseHandler, tabType holds the
                        // current topic number.
                        intent.putExtra("subjectNo", activity.currentMedia.getTabType());
                        intent.putExtra("flag", "app_startDownload");
                        intent.putExtra("homeActivity", 1);
                        activity.context.startService(intent);
                    }
                } else if (activity.getString(R.string.str_downloading)
                        .equals(activity.downloadText.getText())) {
                    NetworkUtils.showToast(activity.context, activity.getString(R.string.str_downloading_tips));
                }
                break;
            default:
                break;

        }
    }
}
