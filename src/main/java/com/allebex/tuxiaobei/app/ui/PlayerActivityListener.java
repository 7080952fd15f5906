/*
 * Forwards player control events to PlayerActivity. Previous, next and list-row taps go to its
 * playback methods, and the play mode is stored on the activity. The sleep switch starts or
 * cancels its timer, and fullscreen changes set the screen orientation and the keep-screen-on
 * flag.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.allebex.tuxiaobei.app.widget.video.PlayControlListener;
import com.allebex.tuxiaobei.app.widget.video.PlayMode;

/**
 * 定义播放器操作监听器
 * @Title: PlayerActivityListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class PlayerActivityListener implements PlayControlListener {
	final PlayerActivity activity;

	PlayerActivityListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrevious() {
		activity.playPrevious();
	}

	@Override
	public void onSeekTo(int index) {
		// The play lists report a tapped row here: its index in the play list is played.
		activity.playAt(index);
	}

	@Override
	public void onPlayModeChanged(PlayMode mode) {
		activity.playMode = mode;
	}

	@Override
	public void onSleepChanged(boolean on) {
		if (on) {
			activity.startSleepTimer();
		} else {
			activity.cancelSleepTimer();
		}
	}

	@Override
	public void onNext() {
		activity.playNext();
	}

	@Override
	public void onFullscreenChanged(boolean fullscreen) {
		// A false value requests landscape and keeps the screen awake. A true value requests
		// portrait and clears that flag, so the screen may sleep.
		if (!fullscreen) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onBack() {
	}

}
