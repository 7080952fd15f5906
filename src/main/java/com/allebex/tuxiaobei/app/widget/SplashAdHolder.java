/*
 * Holds an optional Baidu SplashAd and destroys it when one is set.
 */
package com.allebex.tuxiaobei.app.widget;

import com.baidu.mobads.SplashAd;

public class SplashAdHolder {
    private SplashAd splashAd;

    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
