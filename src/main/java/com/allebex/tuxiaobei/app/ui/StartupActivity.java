/*
 * Startup screen that opens MainTabActivity and finishes, using canJump to hold the jump back
 * until the screen has been resumed once.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.analytics.agent.AnalyticsAgent;
import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.PromoteReporter;
import com.allebex.tuxiaobei.app.widget.SplashAdHolder;

public class StartupActivity extends BaseActivity {

	private Context activityContext = this;
	private boolean canJump;
	Handler handler;
	private SplashAdHolder splashAd;

	public StartupActivity() {
		this.canJump = false;
		this.handler = new StartupHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.statusBarPadding = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_startup_activity);
		// Message 111 goes to the handler built in the constructor one second after creation.
		handler.sendEmptyMessageDelayed(111, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (splashAd != null) {
			splashAd.destroy();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
		// Cleared on pause, so a jumpToMain call during the pause only sets the flag again.
		canJump = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume only records analytics and a status report. Once canJump is true, a
		// later resume goes straight to the main screen.
		if (this.canJump) {
			jumpToMain();
		} else {
			AnalyticsAgent.onResume(this);
			PromoteReporter.reportStatus(activityContext, "1", "重新启动");
		}
		this.canJump = true;
	}

	final void jumpToMain() {
		// Jumps and finishes only when canJump is set; otherwise it sets the flag, so the next
		// call or resume jumps.
		if (this.canJump) {
			this.startActivity(new Intent(this.activityContext, MainTabActivity.class));
			this.finish();
		} else {
			this.canJump = true;
		}
	}
}
