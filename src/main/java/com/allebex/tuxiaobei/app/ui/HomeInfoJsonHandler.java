/*
 * Reads the first element of a JSON array response into the static HomeActivity.spreadText and
 * spreadUrl, from its title and url keys. Only a 200 status is read; failures do nothing.
 */
package com.allebex.tuxiaobei.app.ui;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeInfoJsonHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final HomeActivity activity;

    HomeInfoJsonHandler(HomeActivity activity) {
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
        if (statusCode == 200) {
            try {
                // An empty array or a missing key throws JSONException, which is printed; a
                // missing url still leaves the new title set.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    HomeActivity.spreadText = jsonObject.getString("title");
                    HomeActivity.spreadUrl = jsonObject.getString("url");
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }
}
