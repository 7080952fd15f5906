/*
 * Callback for leaving the player, stored by AudioPlayerView.setExitListener.
 */
package com.allebex.tuxiaobei.app.widget.video;

public interface ExitListener {
    void onExit();
}
