/*
 * When the media player finishes a track, asks the player activity to play the next item.
 */
package com.allebex.tuxiaobei.app.ui;

import android.media.MediaPlayer;

/**
 * 播放结束监听器
 * @Title: PlayerCompletionListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayerActivity activity;

	PlayerCompletionListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.playNext();
	}
}
