/*
 * Banner ad callback on an AdvertView that reloads advertView.bannerView when no ad arrives, using
 * advertView.retryCount as the shared retry budget; receiving an ad does nothing.
 */
package com.allebex.tuxiaobei.app.widget;

import com.qq.e.ads.banner.AbstractBannerADListener;

class AdvertBannerListener extends AbstractBannerADListener {
    final AdvertView advertView;

    AdvertBannerListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public void onNoAD(int errorCode) {
        // Reloads the banner while retryCount is at most 3; each reload counts.
        if (advertView.retryCount <= 3) {
            // Counting from 0, reloads happen at counts 0 through 3, four in all.
            advertView.retryCount++;
            advertView.bannerView.loadAD();
        }
    }

    @Override
    public void onADReceiv() {
    }
}
