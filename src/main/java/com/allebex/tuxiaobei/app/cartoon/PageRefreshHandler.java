/*
 * Delivers queued refresh requests to CartoonFragment while holding it only weakly, so a pending
 * message does not keep a discarded fragment in memory; what 10 calls refreshPages and any other
 * code is ignored.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PageRefreshHandler extends Handler {

	private WeakReference owner;

	public PageRefreshHandler(CartoonFragment cartoon) {
		owner = new WeakReference(cartoon);
	}

	@Override
	public void handleMessage(Message message) {

		super.handleMessage(message);
		CartoonFragment fragment = (CartoonFragment) owner.get();
		// A message that outlives the collected fragment has nothing left to update.
		if (fragment == null) {
			return;
		}
		switch (message.what) {

		case 10:
			fragment.refreshPages();
			break;
		default:
			break;
		}
	}

}
