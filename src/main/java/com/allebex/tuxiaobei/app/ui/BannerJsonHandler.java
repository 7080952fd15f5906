/*
 * Fills the home banner from a JSON array response: the first element's url goes into bannerUrl,
 * its image is passed to loadBannerImage, and spreadLayout is then made visible. Failures and
 * onFinish do nothing, so the banner stays as it was.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class BannerJsonHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final HomeActivity activity;

    BannerJsonHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
        // Any status other than 200 is ignored, as is a null first element.
        if (statusCode == 200) {
            try {
                // Only the first element is used. An empty array throws, is caught, and leaves
                // bannerUrl and spreadLayout unchanged.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    activity.bannerUrl = jsonObject.getString("url");
                    activity.loadBannerImage(jsonObject.getString("image"));
                    activity.spreadLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
