/*
 * Routes taps on the radio player's buttons, told apart by view id, to the owning RadioPlayerView.
 * Back exits, pause toggles playback, previous and next hand off to the track listener, the mode
 * button cycles the play mode, and the list button shows the playlist.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

class AudioControlClickListener implements View.OnClickListener {

    final RadioPlayerView owner;

    AudioControlClickListener(RadioPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back_icon:
                owner.exitListener.onExit();
                break;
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
                // The play icon is shown while the track changes; the stop icon only comes back
                // when the prepared listener starts the new track.
                owner.pauseButton.setImageResource(R.drawable.radio_play_icon);
                owner.trackListener.onPrevious();
                break;
            case R.id.id_btnNext:
                owner.pauseButton.setImageResource(R.drawable.radio_play_icon);
                owner.trackListener.onNext();
                break;
            case R.id.id_playmode_btn:
                // The mode is advanced first, so the icon and the listener both see the new value.
                owner.playMode = PlayMode.next(owner.playMode);
                owner.updatePlayModeIcon();
                owner.trackListener.onPlayModeChanged(owner.playMode);
                break;
            case R.id.id_playlist_btn:
                owner.showPlaylist();
                break;
            default:
                break;
        }
    }
}
