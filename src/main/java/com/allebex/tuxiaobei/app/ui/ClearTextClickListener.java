package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final SearchActivity owner;

    ClearTextClickListener(SearchActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.searchEdit.setText("");
        // Invisible, not gone, so the button keeps its layout space.
        this.owner.clearButton.setVisibility(View.INVISIBLE);
    }
}
