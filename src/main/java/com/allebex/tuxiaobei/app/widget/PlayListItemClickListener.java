package com.allebex.tuxiaobei.app.widget;

import android.view.View;
import android.widget.AdapterView;

class PlayListItemClickListener implements AdapterView.OnItemClickListener {
    final RadioPlayListPopup outer;

    PlayListItemClickListener(RadioPlayListPopup outiew) {
        this.outer = outiew;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // Forwards the raw row, headers included, and always asks for a seek callback.
        outer.selectItem(position, true);
    }
}
