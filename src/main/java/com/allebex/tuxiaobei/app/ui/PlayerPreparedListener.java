/*
 * Once the media is prepared, hides the loading view and enables the media controller's controls
 * against the activity's player control.
 */
package com.allebex.tuxiaobei.app.ui;

import android.media.MediaPlayer;
import android.view.View;

/**
 * 播放器就绪监听器
 * @Title: PlayerPreparedListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayerActivity activity;

	PlayerPreparedListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.loadingView.setVisibility(View.GONE);
		activity.mediaController.enableControls(activity.playerControl);
	}
}
