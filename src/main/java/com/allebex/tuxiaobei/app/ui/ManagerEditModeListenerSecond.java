package com.allebex.tuxiaobei.app.ui;

 /**
  * Same as ManagerEditModeListener: it writes only allSelected.
  */
 class ManagerEditModeListenerSecond implements OnEditModeListener
{
    final DownloadManagerActivity activity;

    ManagerEditModeListenerSecond(DownloadManagerActivity downloadManagerActivity) {
        super();
        activity = downloadManagerActivity;
    }

    @Override
    public void setEditMode(boolean b) {

        activity.allSelected = b;

    }

}
