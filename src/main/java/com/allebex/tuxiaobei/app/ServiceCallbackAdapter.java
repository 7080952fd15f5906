/*
 * Implements ServiceInterface with no methods of its own. It keeps a reference to the connection
 * that created it.
 */
package com.allebex.tuxiaobei.app;

import com.allebex.tuxiaobei.app.service.ServiceInterface;

class ServiceCallbackAdapter implements ServiceInterface {
	final BoundServiceConnection connection;

	ServiceCallbackAdapter(BoundServiceConnection connection) {
		this.connection = connection;
	}
}
