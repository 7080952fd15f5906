/*
 * A Runnable subtype that adds no methods of its own.
 */
package com.allebex.tuxiaobei.app.widget.video;

public interface TimedRunnable extends Runnable {

}
