/*
 * Keeps the adapter's selected map in step with one row's checkbox. Checking adds the bound
 * position and unchecking removes it. In both cases the count button then shows the new map size.
 */
package com.allebex.tuxiaobei.app.ui;

import android.widget.CompoundButton;

class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DownloadedListAdapter adapter;
    private final int position;

    SelectionChangeListener(DownloadedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checking a position that is already selected only overwrites its value, so the count
            // stays the same.
            adapter.selected.put(position, isChecked);
        } else {
            if (adapter.selected.containsKey(position)) {
                adapter.selected.remove(position);
            }
        } // end if
        adapter.selectCountButton.setText(String.valueOf(adapter.selected.size()));
    }
}
