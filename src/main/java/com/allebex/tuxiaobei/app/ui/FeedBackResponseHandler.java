/*
 * Turns the reply to the feedback submission into a toast on FeedBackActivity and closes its
 * loading dialog when the request ends. Both failure callbacks end in the same retry toast;
 * success needs status 200 and a JSON field msg equal to 1.
 */
package com.allebex.tuxiaobei.app.ui;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FeedBackResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
    final FeedBackActivity activity;

    FeedBackResponseHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showToast("提交失败，请重试!");
    }

    // Without a response body (no connection, timeout) loopj reports the failure here.
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
        // A missing or non-integer msg throws JSONException, which is only printed, so no toast
        // appears.
        if (statusCode == 200) {
            try {
                int result = data.getInt("msg");
                if (result == 1) {
                    activity.showToast("提交成功");
                } else {
                    activity.showToast("提交失败，请重试!"); 
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the loading dialog.
     */
    @Override
    public void onFinish() {
        // loopj calls onFinish after either success or failure, so the dialog closes in both
        // cases.
        activity.dismissLoadingDialog();
    }
}
