/*
 * Handles taps on playlist panel rows. A tap on the playlist row view hides the panel, then the
 * tapped position is sent to the play control listener or marked as playing in the adapter.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.R;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final PlayListPanel owner;

    ListItemClickListener(PlayListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getId() == R.id.id_item_play_list) {
            owner.hidePlayList();
        }
        int selectedPos = owner.playListAdapter.getPlayingPosition();
        // -1 means no row is playing yet; in that case only the adapter is updated and no seek is
        // requested.
        if (selectedPos != -1) {
            owner.playControlListener.onSeekTo(position);
        } else {
            owner.updatePlayingItem(owner.playListAdapter.getPlayingPosition(), position);
        }

        // Both lists (in the controls and under the video) mark the tapped row as playing.
        owner.updatePlayingItem(owner.playListAdapter.getPlayingPosition(), position);
    }
}
