/*
 * On any media player error, shows a retry tip toast on the player activity.
 */
package com.allebex.tuxiaobei.app.ui;

import android.media.MediaPlayer;

/**
 * 播放异常监听器
 * @Title: PlayerErrorListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final PlayerActivity activity;

	PlayerErrorListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.showToastRes(com.allebex.tuxiaobei.app.R.string.player_retry_tip);
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
