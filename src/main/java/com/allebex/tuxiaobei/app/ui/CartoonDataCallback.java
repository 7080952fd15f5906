/*
 * Handles the reply to a play-URL request made by CartoonPlayerActivity. For the current request
 * it writes a URL into the activity's videoUrl and then posts empty message 0 to playHandler. The
 * URL comes from the JSON data field on success, or from currentMedia's file name on failure, on a
 * nonzero code or on unparsable JSON.
 */
package com.allebex.tuxiaobei.app.ui;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Resolves the play URL; requestCode is compared with urlRequestId so replies to superseded requests
 * are dropped.
 */
class CartoonDataCallback extends RequestCallBack {
    final CartoonPlayerActivity activity;
    /**
     * Identifier of the request this callback serves, checked against the activity's urlRequestId
     * on every reply.
     */
    private final int requestCode;

    CartoonDataCallback(CartoonPlayerActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // Only the latest request counts; fall back to the media's own URL
        if(this.requestCode == this.activity.urlRequestId) {
            this.activity.videoUrl = this.activity.currentMedia.getFileName();
            this.activity.playHandler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onSuccess(ResponseInfo response) {
        if(this.requestCode == this.activity.urlRequestId) {
            String result = (String)response.result;
            // An empty or null body sets nothing and posts no message.
            if(!TextUtils.isEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Example: a body with code 0 and data "u" sets videoUrl to "u", while code 1
                    // uses the media's file name instead.
                    if(object.getInt("code") == 0) {
                        this.activity.videoUrl = object.getString("data");
                        this.activity.playHandler.sendEmptyMessage(0);
                    } else {
                        this.activity.videoUrl = this.activity.currentMedia.getFileName();
                        this.activity.playHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.activity.videoUrl = this.activity.currentMedia.getFileName();
                    this.activity.playHandler.sendEmptyMessage(0);
                }
            }
        }

    }
}
