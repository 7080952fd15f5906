/*
 * Ends the search screen on any click by finishing SearchActivity, so the screen beneath it
 * returns.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity owner;

    SearchBackClickListener(SearchActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.finish();
    }
}
