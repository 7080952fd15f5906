/*
 * Dispatches taps on the playlist player's controls by view id. Pause toggles playback, and
 * previous and next go to the play control listener. The mode button cycles and announces the play
 * mode, the exit item exits, and the sleep button flips the sleep setting.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

class PlaylistControlClickListener implements View.OnClickListener {

    final AudioPlayerView owner;

    PlaylistControlClickListener(AudioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btnPause:
                // isPlaying is false while there is no player (before the first track, or after an
                // error released it); play then ignores the tap.
                if (owner.isPlaying()) {
                    owner.pause();
                } else {
                    owner.play();
                }
                break;
            case R.id.id_btnPrev:
                owner.playControlListener.onPrevious();
                break;
            case R.id.id_btnNext:
                owner.playControlListener.onNext();
                break;
            case R.id.id_btnPlayMode:
                // The mode is updated first, so the icon and the listener both see the new value.
                owner.playMode = PlayMode.next(owner.playMode);
                owner.updatePlayModeIcon();
                owner.playControlListener.onPlayModeChanged(owner.playMode);
                break;
            case R.id.id_playerMenuExit:
                owner.exitListener.onExit();
                break;
            case R.id.id_playerSleepBtn:
                // Each branch gives the view and the listener the opposite of sleepEnabled, so the
                // listener is told the new value, not the old one.
                if (!owner.sleepEnabled) {
                    owner.setSleepState(true);
                    owner.playControlListener.onSleepChanged(true);
                } else {
                    owner.setSleepState(false);
                    owner.playControlListener.onSleepChanged(false);
                }
                break;
            default:
                break;
        }
    }
}
