/*
 * Parses the application list response for AppListFragment and reports the outcome to its handler.
 * Message 0 means items were appended, 2 means transport failure, an empty body, a non-zero code
 * or bad JSON, and 3 means an empty data array. Items are appended to owner.items as they parse,
 * and the list is not cleared first.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.text.TextUtils;

import com.allebex.tuxiaobei.app.model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * HTTP callback for the application list API.
 * Parses JSON response and populates the item list on success.
 */
class ItemListCallback extends RequestCallBack {
    private final AppListFragment owner;

    ItemListCallback(AppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String errorMessage) {
        owner.handler.sendEmptyMessage(2);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        String response = (String) responseInfo.result;
        if (TextUtils.isEmpty(response)) {
            owner.handler.sendEmptyMessage(2);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Unlike the cartoon callback, a non-zero code is reported as a failure (2), not as no
            // data.
            if (json.getInt("code") == 0) {
                JSONArray results = json.getJSONArray("data");
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject item = results.getJSONObject(i);
                        VideoItem entry = new VideoItem();
                        entry.setCover(item.getString("image"));
                        entry.setTitle(item.getString("name"));
                        // size is read as a string and shown with an MB suffix, without
                        // conversion.
                        entry.setSize(item.getString("size") + "MB");
                        entry.setFileName(item.getString("link"));
                        entry.setSummary(item.getString("description"));
                        // Items go into the shared list as they parse, so a JSONException part way
                        // through leaves the page's earlier items in place before message 2 is
                        // sent.
                        owner.items.add(entry);
                    }
                    owner.handler.sendEmptyMessage(0);
                } else {
                    // An empty array sends 3 only.
                    owner.handler.sendEmptyMessage(3);
                }
            } else {
                owner.handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(2);
        }
    }
}
