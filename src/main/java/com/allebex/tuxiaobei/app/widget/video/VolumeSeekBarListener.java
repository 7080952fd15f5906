/*
 * Ties the vertical volume bar directly to the music stream. Each progress value is set as the
 * stream volume with no flags. The sound button shows the off icon at 0 and the on icon otherwise.
 * Every change calls showDefault. Starting and stopping a drag do nothing.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.media.AudioManager;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.widget.VerticalSeekBar;
import com.allebex.tuxiaobei.app.widget.VerticalSeekBarListener;

class VolumeSeekBarListener implements VerticalSeekBarListener {

    final PlayListPanel player;

    VolumeSeekBarListener(PlayListPanel player) {
        this.player = player;
    }

    public void onStopTrackingTouch(VerticalSeekBar bar) {
    }

    public void onStartTrackingTouch(VerticalSeekBar bar) {
    }

    public void onProgressChanged(VerticalSeekBar bar, int progress,
                                  boolean fromUser) {
        // Progress is used as the volume index unchanged, whether or not the change came from the
        // user.
        player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        if (progress == 0) {
            player.soundButton.setImageResource(R.drawable.sound_off);
        } else {
            player.soundButton.setImageResource(R.drawable.sound_on);
        }
        player.showDefault();
    }
}
