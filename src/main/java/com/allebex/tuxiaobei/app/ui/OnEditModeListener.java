package com.allebex.tuxiaobei.app.ui;

/**
 * loadTab calls setEditMode(false) whenever the tab changes.
 */
public interface OnEditModeListener {

    public void setEditMode(boolean b);

}
