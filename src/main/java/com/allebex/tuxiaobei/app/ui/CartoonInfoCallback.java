/*
 * Parses a JSON-array reply for CartoonPlayerActivity. Only when requestCode is 0, it stores the
 * first element's url in spreadUrl and shows its title in spreadUrlText.
 */
package com.allebex.tuxiaobei.app.ui;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CartoonInfoCallback extends RequestCallBack {
    final CartoonPlayerActivity activity;
    private final int requestCode;

    CartoonInfoCallback(CartoonPlayerActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Failures are ignored, leaving spreadUrl and the shown text unchanged.
     */
    @Override
    public void onFailure(HttpException error, String message) {
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        String result = (String) response.result;
        if(!TextUtils.isEmpty(result)) {
            // Any exception, such as an empty array or a missing key, is swallowed; if url parses
            // but title does not, spreadUrl is already set while the text stays.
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
