/*
 * Passes a tap on a play-list row to the owning RadioPlayListPopup, which selects that position
 * and notifies its playback listener.
 */
package com.allebex.tuxiaobei.app.widget;

import android.view.View;
import android.widget.AdapterView;

class PlayListItemClickListener implements AdapterView.OnItemClickListener {
    final RadioPlayListPopup popup;

    PlayListItemClickListener(RadioPlayListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        popup.selectItem(position, true);
    }
}
