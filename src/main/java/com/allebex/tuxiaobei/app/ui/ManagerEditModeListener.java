package com.allebex.tuxiaobei.app.ui;

 /**
  * Writes only allSelected. loadTab passes false, so select-all resets on a tab change.
  */
 class ManagerEditModeListener implements OnEditModeListener
{
    final DownloadManagerActivity activity;

    ManagerEditModeListener(DownloadManagerActivity downloadManagerActivity) {
        super();
        activity = downloadManagerActivity;
    }

    @Override
    public void setEditMode(boolean b) {

        activity.allSelected = b;

    }

}
