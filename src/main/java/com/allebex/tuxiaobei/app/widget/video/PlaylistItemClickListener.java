/*
 * Turns a tapped playlist row into a track index, asks the play control listener to seek there and
 * marks that row as playing in the adapter.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    final AudioPlayerView owner;

    PlaylistItemClickListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        // The first two list positions are skipped. Position 2 becomes track 0, position 5 becomes
        // track 3, and taps at 0 or 1 do nothing.
        if (position >= 2) {
            final int currentPosition = position - 2;
            owner.playControlListener.onSeekTo(currentPosition);

            owner.playListAdapter.updatePlayingItem(owner.playListAdapter.getPlayingPosition(), currentPosition);
        }
    }
}
