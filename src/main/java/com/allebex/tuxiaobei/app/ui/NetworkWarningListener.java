/*
 * Reacts to network changes reported to the player by pausing playback and showing an alert dialog
 * with a custom layout. With no network it shows a notice whose button only closes it. On a mobile
 * network it shows a warning only when the 3G notice setting is on. That warning cannot be
 * cancelled by an outside touch, and its OK and cancel buttons get listeners that reach the
 * activity through this object. Each dialog is stored in activity.alertDialog, replacing the
 * previous reference, so the button listeners act on the latest dialog.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.widget.video.NetworkListener;

/**
 * 网络状态提示监听器
 * @Title: NetworkWarningListener.java
 * @Package com.allebex.tuxiaobei.app.ui
 */
class NetworkWarningListener implements NetworkListener {
	final PlayerActivity activity;

	NetworkWarningListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoNetwork() {
		activity.alertDialog = new AlertDialog.Builder(activity.activityContext).create();
		activity.alertDialog.show();
		Window window = activity.alertDialog.getWindow();
		// The dialog is shown first and its window content is then replaced, so findViewById looks
		// up the button in the custom layout.
		window.setContentView(R.layout.vw_no_network_dialog);
		ImageView ok = (ImageView)window.findViewById(R.id.btn_ok);
		// Playback is paused only if a player control exists and is playing, so a null
		// playerControl is skipped here.
		if(activity.playerControl != null && activity.playerControl.isPlaying()){
			activity.playerControl.pause();
		}
		ok.setOnClickListener(new NoNetworkDialogClickListener(this));
	}

	@Override
	public void onMobileNetwork() {
		// With the notice setting off, nothing happens and playback continues on mobile data.
		if(TuxiaobeiApplication.settings.isSwitch3gNotice()){
			if(activity.playerControl != null && activity.playerControl.isPlaying()){
				activity.playerControl.pause();
			}
			activity.alertDialog = new AlertDialog.Builder(activity.activityContext).create();
			activity.alertDialog.setCanceledOnTouchOutside(false);
			activity.alertDialog.show();
			Window window = activity.alertDialog.getWindow();
			window.setContentView(R.layout.vm_3g_network_warn_dialog);
			Button ok = (Button)window.findViewById(R.id.btn_ok_3g);
			Button cancel = (Button)window.findViewById(R.id.btn_cancel_3g);
			ok.setOnClickListener(new WifiWarningOkClickListener(this));
			cancel.setOnClickListener(new WifiWarningCancelClickListener(this));
		}
	}

}
