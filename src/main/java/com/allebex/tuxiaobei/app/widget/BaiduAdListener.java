package com.allebex.tuxiaobei.app.widget;

import android.util.Log;
import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

class BaiduAdListener implements AdViewListener {
    final AdvertView advertView;
    private final int adSource;

    BaiduAdListener(AdvertView advertView, int adSource) {
        this.advertView = advertView;
        this.adSource = adSource;
    }

    @Override
    public void onAdSwitch() {
    }

    @Override
    public void onAdShow(JSONObject info) {
        Log.e("fuck", "onAdShow");
        // VISIBLE is reported only while advertView.shown is false.
        if(!advertView.shown){
            advertView.visibilityCallback.onVisibilityChanged(View.VISIBLE);
            advertView.shown = true;
        }
    }

    @Override
    public void onAdReady(AdView adView) {
    }

    @Override
    public void onAdFailed(String reason) {
        Log.e("fuck", "loadbd fail" + reason);
        // Retries only for adSource 1 and while retryCount is at most 3; loadAdSource counts the
        // retry.
        if (advertView.retryCount <= 3 && adSource == 1) {
            advertView.loadAdSource(adSource);
        }
    }

    @Override
    public void onAdClose(JSONObject info) {
        Log.e("fuck", "onAdClose");
    }

    @Override
    public void onAdClick(JSONObject info) {
    }
}
