/*
 * Closes RadioPlayerActivity's shared alertDialog when the no-network dialog's button is clicked;
 * a null or already hidden dialog is left alone.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final NetworkWarningDialog owner;

    DismissDialogListener(NetworkWarningDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(this.owner.owner.alertDialog != null && this.owner.owner.alertDialog.isShowing()) {
            this.owner.owner.alertDialog.dismiss();
        }

    }
}
