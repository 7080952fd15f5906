/*
 * Forwards player-control events to RadioPlayerActivity: previous and next call its step methods,
 * a seek plays the item at that index, and a mode change is stored in playMode. Back, sleep and
 * fullscreen events are accepted and ignored.
 */
package com.allebex.tuxiaobei.app.ui;

import com.allebex.tuxiaobei.app.widget.video.PlayControlListener;
import com.allebex.tuxiaobei.app.widget.video.PlayMode;

class RadioPlayerListener implements PlayControlListener {
    final RadioPlayerActivity activity;

    RadioPlayerListener(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onPlayModeChanged(PlayMode mode) {
        // Only stored here; no playback change happens in this call.
        this.activity.playMode = mode;
    }

    @Override
    public void onSleepChanged(boolean enabled) {
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
    }

    @Override
    public void onPrevious() {
        this.activity.playPrevious();
    }

    @Override
    public void onNext() {
        this.activity.playNext();
    }

    @Override
    public void onSeekTo(int position) {
        // Plays the chosen play-list index; the flag is passed as false.
        this.activity.playItemAt(position, false);
    }
}
