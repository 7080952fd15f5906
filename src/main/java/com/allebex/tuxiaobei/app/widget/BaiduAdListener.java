package com.allebex.tuxiaobei.app.widget;

import android.util.Log;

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
    public void onAdShow(JSONObject arg0) {
        Log.e("fuck", "onAdShow");
        // Index 0 is reported only while advertView.shown is false.
        if(!advertView.shown){
            advertView.indexListener.onIndexSelected(0);
            advertView.shown = true;
        }
    }

    @Override
    public void onAdReady(AdView arg0) {
    }

    @Override
    public void onAdFailed(String arg0) {
        Log.e("fuck", "loadbd fail" + arg0);
        // Retries only for adSource 1 and while retryCount is at most 3; loadAdSource counts the
        // retry.
        if (advertView.retryCount <= 3 && adSource == 1) {
            advertView.loadAdSource(adSource);
        }
    }

    @Override
    public void onAdClose(JSONObject arg0) {
        Log.e("fuck", "onAdClose");
    }

    @Override
    public void onAdClick(JSONObject arg0) {
    }
}
