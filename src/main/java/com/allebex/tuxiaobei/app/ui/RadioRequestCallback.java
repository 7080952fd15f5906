/*
 * Receives an HTTP reply for RadioPlayerActivity and discards it: neither success nor failure
 * touches the held activity or reads the response.
 */
package com.allebex.tuxiaobei.app.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RadioRequestCallback extends RequestCallBack {
    final RadioPlayerActivity activity;

    RadioRequestCallback(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String message) {
    }

    @Override
    public void onSuccess(ResponseInfo response) {
    }
}
