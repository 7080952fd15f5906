/*
 * Shows the floating control layout once the list has scrolled past its first row, and hides it
 * while the first row is visible. Scroll state changes are ignored.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;
import android.widget.AbsListView;

class PlaylistScrollListener implements AbsListView.OnScrollListener {

    final AudioPlayerView owner;

    PlaylistScrollListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleItemCount, int totalItemCount) {
        if (firstVisible >= 1) {
            owner.lowerSuspendLayout.setVisibility(View.VISIBLE);
        } else {
            owner.lowerSuspendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
