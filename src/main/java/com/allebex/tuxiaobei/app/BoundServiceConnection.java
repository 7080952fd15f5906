/*
 * When the service binds, takes PlayerService from the LocalBinder, stores it in the activity's
 * playerService field and gives it a ServiceCallbackAdapter. The cast throws if the binder is of
 * another type. A disconnect leaves the field unchanged.
 */
package com.allebex.tuxiaobei.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allebex.tuxiaobei.app.service.LocalBinder;

class BoundServiceConnection implements ServiceConnection {
	final BaseActivity activity;

	BoundServiceConnection(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LocalBinder binder = (LocalBinder) service;
		activity.playerService = binder.getService();
		activity.playerService.setCallback(new ServiceCallbackAdapter(this));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
