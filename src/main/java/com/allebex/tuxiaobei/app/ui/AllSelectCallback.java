package com.allebex.tuxiaobei.app.ui;

/**
 * loadTab calls setAllSelected(false) whenever the tab changes.
 */
public interface AllSelectCallback {

    public void setAllSelected(boolean allSelected);

}
