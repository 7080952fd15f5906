/*
 * OK handler of the delete dialog: it dismisses the dialog, then deletes the selected entries
 * through the fragment's deleteSelected.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final DownloadedListFragment fragment;

    DeleteConfirmListener(DownloadedListFragment downloadedListFragment) {
        super();
        fragment = downloadedListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        fragment.deleteSelected();
    }
}
