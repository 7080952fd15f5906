/*
 * Closes the new search screen by finishing SearchNewActivity whenever the back view is clicked.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class SearchNewBackListener implements View.OnClickListener {
    final SearchNewActivity activity;

    SearchNewBackListener(SearchNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
