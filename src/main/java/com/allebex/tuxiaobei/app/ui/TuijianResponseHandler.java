/*
 * Receives the recommendation list from an async HTTP request and posts to TuijianActivity's
 * handler. It posts 0 once every entry is parsed, 2 when parsing throws and 1 on request failure.
 * Each JSON object maps id to sequence, name to label, img to icon url and url to summary, which a
 * row tap later opens.
 */
package com.allebex.tuxiaobei.app.ui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

import com.allebex.tuxiaobei.app.model.TabInfo;

/**
 * Parses recommendations into TabInfo entries that replace activity.items. Non-200 responses post
 * nothing.
 */
class TuijianResponseHandler extends JsonHttpResponseHandler {
    final TuijianActivity activity;

    TuijianResponseHandler(TuijianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        activity.handler.sendEmptyMessage(1);
    }

    // Without a response body (no connection, timeout) loopj reports the failure here.
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Both failure overloads post 1, so the activity shows the no-data layout whether or not a
        // body came back.
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray resp) {
        if (statusCode == HttpStatus.SC_OK) {
            try {
                // A reload after a half-parsed answer starts the list over.
                activity.items.clear();
                TabInfo ti;
                JSONObject jobj;
                // A missing or mistyped key throws partway through; the entries parsed before it
                // stay in items and message 2 is posted.
                for (int i = 0; i < resp.length(); i++) {
                    jobj = resp.getJSONObject(i);
                    ti = new TabInfo();
                    ti.setSequence(jobj.getInt("id"));
                    ti.setLabel(jobj.getString("name"));
                    ti.setIconUrl(jobj.getString("img"));
                    ti.setSummary(jobj.getString("url"));

                    activity.items.add(ti);
                }
                // An empty array still posts 0 after the clear, leaving an empty list on screen.
                activity.handler.sendEmptyMessage(0);
            } catch (Exception e) {
                activity.handler.sendEmptyMessage(2);
                e.printStackTrace();
            }
        }
    }
}
