package com.allebex.tuxiaobei.app.widget.video;

/**
 * Callbacks used to move to the previous or next track.
 */
public interface PlaylistNavigator {
    void skipPrevious();

    void skipNext();
}
