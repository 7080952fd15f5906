package com.allebex.tuxiaobei.app.ui;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a JSON array reply; request code 0 takes the first element's url and title for the spread
 * link.
 */
class CartoonInfoCallback extends com.a.a.d.a.d {
    final CartoonPlayerActivity activity;
    private final int requestCode;

    CartoonInfoCallback(CartoonPlayerActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void a(com.a.a.c.b error, String message) {
    }

    @Override
    public void a(com.a.a.d.h response) {
        String result = (String) response.a;
        // A null or empty reply leaves the link as it was.
        if(!TextUtils.isEmpty(result)) {
            // Parse errors, a missing key or an empty array are swallowed, keeping the previous
            // link values.
            try {
                JSONArray array = new JSONArray(result);
                if(this.requestCode == 0) {
                    JSONObject object = array.getJSONObject(0);
                    if(object != null) {
                        this.activity.spreadUrl = object.getString("url");
                        this.activity.spreadUrlText.setText(object.getString("title"));
                    }
                }
            } catch (Exception e) {
            }
        }

    }
}
