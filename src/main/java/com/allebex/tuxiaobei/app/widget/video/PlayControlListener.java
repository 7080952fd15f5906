/*
 * User actions raised by player controls, called from AudioPlayerView for media keys and from the
 * playlist panel's skip buttons.
 */
package com.allebex.tuxiaobei.app.widget.video;

public interface PlayControlListener {


    void onPrevious();

    void onPlayModeChanged(PlayMode playMode);

    void onSleepChanged(boolean on);

    void onSeekTo(int index);

    void onNext();

    void onFullscreenChanged(boolean fullscreen);

    void onBack();
}
