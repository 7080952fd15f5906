/*
 * Handles the keyboard's search action or Enter for SearchNewActivity: the trimmed text is stored
 * in searchText and searched by the current tab's fragment. An empty text shows the no-keyword
 * toast and keeps the keyboard open.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.cartoon.SearchResultFragment;

class SearchNewEditorActionListener implements TextView.OnEditorActionListener {
    final SearchNewActivity activity;

    SearchNewEditorActionListener(SearchNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Stays false for other actions, so the view applies its default handling.
        boolean handled = false;
        // IME search action or the Enter key
        if(actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // The Enter key comes down and then up: only the down searches, the up is consumed.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            // Kept on the activity so SearchPageChangeListener can rerun it when the tab changes.
            this.activity.searchText = this.activity.searchEdit.getText().toString().trim();
            if(!"".equals(this.activity.searchText)) {
                this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ((SearchResultFragment)this.activity.fragments.get(this.activity.currentTab)).search(this.activity.searchText);
            } else {
                this.activity.showLongToastRes(R.string.noSearchKey);
            }

            // Set for both empty and real searches, so either one consumes the event.
            handled = true;
        }

        return handled;
    }
}
