/*
 * Forwards a dialog button click to a DialogInterface.OnClickListener, reporting the left button
 * as BUTTON_POSITIVE and the right button as BUTTON_NEGATIVE. The dialog is passed along but is
 * not closed here.
 */
package com.allebex.tuxiaobei.app.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.allebex.tuxiaobei.app.R;

class ButtonClickListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    private final int buttonId;
    private final DialogInterface.OnClickListener listener;
    private final Dialog dialog;

    ButtonClickListener(AlertDialogBuilder builder, int buttonId, DialogInterface.OnClickListener clickListener, Dialog dialog) {
        this.builder = builder;
        this.buttonId = buttonId;
        this.listener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // bindButton builds this listener only when a listener is given, so listener is non-null.
        // An id matching neither button drops the click.
        if (buttonId == R.id.left_button) {
            listener.onClick(dialog,
                    DialogInterface.BUTTON_POSITIVE);
        }

        if (buttonId == R.id.right_button) {
            listener
                    .onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
