package com.allebex.tuxiaobei.app.ui;

/**
 * Callback that receives the id of the selected index entry.
 */
public interface IndexListener {

	public abstract void onSelected(int indexId);
}
