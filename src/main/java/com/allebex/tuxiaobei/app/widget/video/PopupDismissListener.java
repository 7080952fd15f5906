/*
 * Closes the playlist popup on click; showPlaylist attaches it to the popup's close label when it
 * first builds the popup.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final RadioPlayerView owner;

    PopupDismissListener(RadioPlayerView owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.playlistPopup.dismiss();
    }
}
