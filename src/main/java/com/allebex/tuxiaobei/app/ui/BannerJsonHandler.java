package com.allebex.tuxiaobei.app.ui;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class BannerJsonHandler extends com.b.a.a.q {
    final HomeActivity activity;

    BannerJsonHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void e() {
    }

    @Override
    public void a(int i, Header[] headers, String s, Throwable throwable) {
    }

    @Override
    public void a(int i, Header[] headers, JSONArray jsonArray) {
        if (i == 200) {
            try {
                // Only the first element is used. An empty array throws, is caught, and leaves
                // lastTag and spreadLayout unchanged.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject != null) {
                    activity.lastTag = jsonObject.getString("url");
                    HomeActivity.loadSpreadImage(activity, jsonObject.getString("image"));
                    // 0 is View.VISIBLE.
                    activity.spreadLayout.setVisibility(0);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
