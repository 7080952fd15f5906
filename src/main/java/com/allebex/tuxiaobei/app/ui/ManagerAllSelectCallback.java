/*
 * Lets a fragment clear DownloadManagerActivity's allSelected flag, as loadTab does on a tab
 * change, so the next select-all click selects again.
 */
package com.allebex.tuxiaobei.app.ui;

 class ManagerAllSelectCallback implements AllSelectCallback
{
    final DownloadManagerActivity activity;

    ManagerAllSelectCallback(DownloadManagerActivity downloadManagerActivity) {
        super();
        activity = downloadManagerActivity;
    }

    @Override
    public void setAllSelected(boolean allSelected) {

        activity.allSelected = allSelected;

    }

}
