/*
 * Click handler that closes the mobile-network download dialog and turns the reminder setting off.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.allebex.tuxiaobei.app.TuxiaobeiApplication;

class DialogCloseListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final VideoDownloadClickListener parent;

    DialogCloseListener(VideoDownloadClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With this false, VideoDownloadClickListener skips the dialog on later clicks over mobile
        // data; the current click still starts no download.
        TuxiaobeiApplication.settings.setDownloadOverWifi(false);
    }
}
