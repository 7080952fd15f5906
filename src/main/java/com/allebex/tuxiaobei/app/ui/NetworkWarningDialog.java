/*
 * Reacts to network changes reported to RadioPlayerActivity by building a custom dialog into the
 * activity's shared alertDialog field, which the button listeners later close. With no network it
 * pauses any playback and offers one button that only dismisses. On a mobile network, and only if
 * the 3G-notice setting is on, it pauses and asks the user to confirm or cancel through
 * Play3gConfirmListener or Play3gCancelListener.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.widget.video.NetworkListener;

class NetworkWarningDialog implements NetworkListener {
    final RadioPlayerActivity owner;

    NetworkWarningDialog(RadioPlayerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onNoNetwork() {
        this.owner.alertDialog = (new AlertDialog.Builder(this.owner.context)).create();
        // show() comes before setContentView, since an AlertDialog sets up its window content on
        // first show and would replace the custom layout.
        this.owner.alertDialog.show();
        Window window = this.owner.alertDialog.getWindow();
        window.setContentView(R.layout.vw_no_network_dialog);
        ImageView okButton = (ImageView) window.findViewById(R.id.btn_ok);
        if(this.owner.playerOverlay != null && this.owner.playerOverlay.isPlaying()) {
            this.owner.playerOverlay.pause();
        }

        okButton.setOnClickListener(new DismissDialogListener(this));
    }

    @Override
    public void onMobileNetwork() {
        if(TuxiaobeiApplication.settings.isSwitch3gNotice()) {
            if(this.owner.playerOverlay != null && this.owner.playerOverlay.isPlaying()) {
                this.owner.playerOverlay.pause();
            }

            this.owner.alertDialog = (new AlertDialog.Builder(this.owner.context)).create();
            // Outside touches do not close this dialog, unlike the no-network one.
            this.owner.alertDialog.setCanceledOnTouchOutside(false);
            this.owner.alertDialog.show();
            Window window = this.owner.alertDialog.getWindow();
            window.setContentView(R.layout.vm_3g_network_warn_dialog);
            Button okButton = (Button) window.findViewById(R.id.btn_ok_3g);
            Button cancelButton = (Button) window.findViewById(R.id.btn_cancel_3g);
            okButton.setOnClickListener(new Play3gConfirmListener(this));
            cancelButton.setOnClickListener(new Play3gCancelListener(this));
        }

    }
}
