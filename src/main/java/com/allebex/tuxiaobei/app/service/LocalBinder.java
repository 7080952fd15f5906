/*
 * Gives in-process clients that bind PlayerService a direct reference to the service that created
 * this binder.
 */
package com.allebex.tuxiaobei.app.service;

import android.os.Binder;

/** Binder for in-process clients of PlayerService. */
public class LocalBinder extends Binder {
	private final PlayerService service;

	LocalBinder(PlayerService service) {
		this.service = service;
	}

	public PlayerService getService() {
		return service;
	}
}
