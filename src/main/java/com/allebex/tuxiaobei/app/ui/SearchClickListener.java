/*
 * Searches from the button: the trimmed field text becomes the activity's keyword and goes to the
 * suggest view, while empty or whitespace-only text shows the no-keyword toast.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

class SearchClickListener implements View.OnClickListener {
    final SearchActivity owner;

    SearchClickListener(SearchActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.keyword = this.owner.searchEdit.getText().toString().trim();
        if(!"".equals(this.owner.keyword)) {
            this.owner.suggestView.search(this.owner.keyword, false);
        } else {
            this.owner.showLongToastRes(R.string.noSearchKey);
        }

    }
}
