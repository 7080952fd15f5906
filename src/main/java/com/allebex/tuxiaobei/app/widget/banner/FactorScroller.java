/*
 * Lets the auto scroll handler change how long a pager page change takes by scaling each scroll's
 * duration.
 */
package com.allebex.tuxiaobei.app.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

// Scroller whose scroll duration is multiplied by a configurable factor
public class FactorScroller extends Scroller {

	private double scaleFactor = 1.0;
	
	public FactorScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	
	public void setScaleFactor(double factor) {
		scaleFactor = factor;
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
	  // The scaled time is truncated to an int, so a 250 ms scroll with factor 1.5 runs 375 ms,
	  // and factor 0 makes it finish at once.
	  super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}

}
