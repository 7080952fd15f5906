package com.allebex.tuxiaobei.app.ui;

/**
 * Callback that receives the index of the selected row.
 */
public interface IndexListener {

	public abstract void onSelected(int index);
}
