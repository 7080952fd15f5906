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
        // A tap on the play-list row view hides the panel before the selection is handled.
        if (view.getId() == R.id.id_item_play_list) {
            owner.hideList();
        }
        int selectedPos = owner.playListAdapter.getSelectedIndex();
        // With a selection, the tapped track is played. With none (-1), only the playing highlight
        // moves.
        if (selectedPos != -1) {
            owner.playControlListener.playAt(position);
        } else {
            owner.updatePlayingItem(owner.playListAdapter.getPlayIndex(), position);
        }

        // When playIndexProvider is set, it decides which row is marked as playing.
        if (owner.playIndexProvider != null) {
            owner.updatePlayingItem(owner.playIndexProvider.getPlayIndex(), position);
        } else {
            owner.playListAdapter.changeSelection(selectedPos, position);
        }
    }
}
