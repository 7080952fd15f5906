/*
 * Playback operations a player view exposes to its controllers; AudioPlayerView implements them
 * over a MediaPlayer and routes network warnings to its NetworkListener.
 */
package com.allebex.tuxiaobei.app.widget.video;

public interface PlayerControl {
    void onBuffering(int percent);

    void updatePlayingItem(int oldIndex, int newIndex);

    void play();

    void pause();

    int getDuration();

    int getCurrentPosition();

    int getBufferPercentage();

    boolean isPlaying();

    void warnNoNetwork();

    void warnMobileNetwork();

    int getPlayState();

    void stop();

    void setChooseFlag(boolean flag);
}
