/*
 * On any click, closes its dialog by calling cancel and then dismiss; cancel also runs the
 * dialog's cancel listener if one is set.
 */
package com.allebex.tuxiaobei.app.widget;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    private final Dialog dialog;

    DismissClickListener(AlertDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        dialog.dismiss();
    }
}
