/*
 * Searches from the button in SearchNewActivity: the trimmed text is stored in searchText and run
 * by the current tab's fragment, or an empty text shows the no-keyword toast.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.cartoon.SearchResultFragment;

class SearchNewClickListener implements View.OnClickListener {
    final SearchNewActivity activity;

    SearchNewClickListener(SearchNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.searchText = this.activity.searchEdit.getText().toString().trim();
        if(!"".equals(this.activity.searchText)) {
            ((SearchResultFragment)this.activity.fragments.get(this.activity.currentTab)).search(this.activity.searchText);
        } else {
            this.activity.showLongToastRes(R.string.noSearchKey);
        }

        // Runs on both paths, so the keyboard is hidden even when nothing was searched.
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
