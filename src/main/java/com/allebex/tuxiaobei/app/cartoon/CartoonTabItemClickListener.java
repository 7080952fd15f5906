/*
 * Opens the player activity for a tapped row, passing the media type, the subject, the tapped
 * position and a play list obtained from the data source.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;

import java.util.ArrayList;

/**
 * Item click handler for the cartoon list.
 * Launches the player activity with the selected video.
 */
class CartoonTabItemClickListener implements AdapterView.OnItemClickListener {
    private final CartoonTabFragment owner;

    CartoonTabItemClickListener(CartoonTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(owner.context, CartoonPlayerActivity.class);

        // The play list is fetched from the data source on the first tap only and reused
        // afterwards; it must be an ArrayList or null for the cast below.
        if (owner.playList == null) {
            owner.playList = owner.dataAccessor.getItems();
        }

        intent.putExtra("selectShow", owner.selectShow);
        intent.putExtra("subjectNo", owner.subjectNo);
        intent.putExtra("currentIndex", position);
        intent.putExtra("list", (ArrayList) owner.playList);
        intent.putExtra("currentItem", owner.dataAccessor.getCount());
        owner.startActivity(intent);
    }
}
