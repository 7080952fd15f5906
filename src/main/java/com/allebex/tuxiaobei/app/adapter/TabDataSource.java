/*
 * Contract through which tab pages read tab titles, items and loading state, and select or add
 * tabs.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.util.SparseArray;

import java.util.List;

public interface TabDataSource {

    public SparseArray getTabs();

    public int getCount();

    public void selectTab(int newIndex);

    public boolean isLoading();

    public List getItems();

    public void addTab(int tabId, String format);

}
