/*
 * Cancel handler of the delete dialog: it only dismisses the dialog, so the fragment's selection
 * and list stay as they were.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.DialogInterface;

class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {

    final DownloadedListFragment fragment;
    DeleteCancelListener(DownloadedListFragment downloadedListFragment) {
        super();
        fragment = downloadedListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
