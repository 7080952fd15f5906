package com.allebex.tuxiaobei.app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity owner;

    SearchEditorActionListener(SearchActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The event is null for plain IME actions, so only actionId is reliable then.
        boolean handled = false;
        // IME search action or the Enter key
        if(actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // The Enter key comes down and then up: only the down searches, the up is consumed.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            this.owner.keyword = this.owner.searchEdit.getText().toString().trim();
            if(!"".equals(this.owner.keyword)) {
                // The keyboard is hidden only when there is text to search.
                this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                this.owner.suggestView.search(this.owner.keyword, false);
            } else {
                this.owner.showLongToastRes(R.string.noSearchKey);
            }

            // Returns true for blank input too, so the action is consumed even when no search
            // runs.
            handled = true;
        }

        return handled;
    }
}
