/*
 * Empties the search field, resets the keyword of the current tab's fragment only, leaving other
 * tabs as they were, and hides the clear button while keeping its layout space.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.cartoon.SearchResultFragment;

class SearchNewClearListener implements View.OnClickListener {
    final SearchNewActivity activity;

    SearchNewClearListener(SearchNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.searchEdit.setText("");
        ((SearchResultFragment)this.activity.fragments.get(this.activity.currentTab)).setKeyword("");
        this.activity.clearButton.setVisibility(View.INVISIBLE);
    }
}
