/*
 * Reacts to message 10 by writing the latest version into the activity's new-version view, as the
 * check-new-version title plus "v" and the number, only when it is greater than the current
 * version; other codes are ignored.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.R;

class AboutUsHandler extends Handler {

	final AboutUsActivity activity;

	AboutUsHandler(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 10: {
			// 有新版本时显示新版本号
			if (this.activity.currentVersion < this.activity.latestVersion) {
				this.activity.newVersionView.setText(this.activity
						.getString(R.string.checkNewVersionTitle)
						+ "v"
						+ this.activity.latestVersion);
			}

			break;
		}
		}
	}
}
