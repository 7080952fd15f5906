/*
 * Returns the same binder, built with this service, on every bind, so in-process clients can reach
 * the service and hand it a callback through setCallback.
 */
package com.allebex.tuxiaobei.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Bound service that keeps the client's callback. */
public class PlayerService extends Service {
	private final LocalBinder binder = new LocalBinder(this);
	private ServiceInterface callback;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setCallback(ServiceInterface callback) {
		this.callback = callback;
	}
}
