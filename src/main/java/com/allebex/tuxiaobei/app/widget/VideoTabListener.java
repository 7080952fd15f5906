/*
 * Receives page events from PlayerPagerAdapter and writes them into the owning VideoTabLayout's
 * package-private index fields. It marks the playing episode once the player is ready, and records
 * each selection as the new playing page and episode. It also hands updated lists to the
 * CartoonPlayerActivity, sets downloadText for the playing video, and refreshes the play list
 * panel from the shown page.
 */
package com.allebex.tuxiaobei.app.widget;

import com.allebex.tuxiaobei.app.adapter.PlayerListener;
import com.allebex.tuxiaobei.app.cartoon.CartoonListFragment;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;

import java.util.ArrayList;
import java.util.List;

class VideoTabListener implements PlayerListener {
    final VideoTabLayout tabView;

    VideoTabListener(VideoTabLayout tabLayout) {
        this.tabView = tabLayout;
    }

    @Override
    public void onPlayerReady() {
        CartoonListFragment pre = (CartoonListFragment) tabView.adapter.getPageCache().valueAt(tabView.playingPageIndex);
        if (pre != null) {
            pre.updateItem(tabView.episodeIndex, true);
        }
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        tabView.episodeIndex = selectedIndex;
        // A selection is taken to come from the shown page, so that page becomes the playing page.
        tabView.playingPageIndex = tabView.selectedIndex;
    }

    @Override
    public void onItemsUpdated(int fromIndex, List updatedList) {
        // Only the episode index moves; playingPageIndex stays as it was.
        tabView.episodeIndex = fromIndex;
        ((CartoonPlayerActivity) tabView.getContext()).setPlayList(fromIndex, (ArrayList) updatedList);
    }

    @Override
    public void onPlayStateChanged(int episodeIndex, int resId, int vid) {
        // The text changes only when both the episode index and the video id match the episode now
        // playing, so events about any other video are ignored.
        if (episodeIndex == tabView.episodeIndex && vid == ((VideoItem) ((CartoonListFragment) tabView.adapter.getPageCache().valueAt(tabView.playingPageIndex)).getItems().get(tabView.episodeIndex)).getVideoId()) {
            ((CartoonPlayerActivity) tabView.getContext()).downloadText.setText(resId);
        }
    }

    @Override
    public void onItemRemoved(int currentIndex) {
        CartoonListFragment cur = (CartoonListFragment) tabView.adapter.getPageCache().valueAt(tabView.selectedIndex);
        if (cur != null) {
            tabView.playListPanel.setPlayListItems(cur.getItems(), currentIndex);
        }
    }
}
