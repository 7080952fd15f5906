package com.allebex.tuxiaobei.app.cartoon;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click hands the position to the player callback.
 */
class CartoonItemClickListener implements AdapterView.OnItemClickListener {

    final CartoonListFragment owner;

    CartoonItemClickListener(CartoonListFragment cartoonListFragment) {
        this.owner = cartoonListFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, final int position,
            long id) {
        // The order is fixed: ready, highlight the row, select, then remove at the same
        // position.
        this.owner.playerCallback.onPlayerReady();
        this.owner.updateItem(position, false);
        this.owner.playerCallback.onItemSelected(position);
        this.owner.playerCallback.onItemRemoved(position);
    }
}
