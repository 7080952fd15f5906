/*
 * Click handler for one button of the mobile-network download dialog: it only closes the dialog,
 * so no download starts and the reminder setting stays as it was.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final VideoDownloadClickListener parent;

    DialogCancelListener(VideoDownloadClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
