/*
 * Turns the topic list JSON array into CourseInfo entries appended to TopicActivity.topics, then
 * posts to its handler. It posts 0 after a full parse, 2 when parsing throws and 1 on request
 * failure. A success with a status other than 200 posts nothing.
 */
package com.allebex.tuxiaobei.app.ui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

import com.allebex.tuxiaobei.app.model.CourseInfo;

class TopicListResponseHandler extends JsonHttpResponseHandler {
    final TopicActivity activity;

    TopicListResponseHandler(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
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
    public void onSuccess(int statusCode, Header[] headers, JSONArray data) {
        if (statusCode == HttpStatus.SC_OK) {
            try {
                CourseInfo ci;
                JSONObject jobj;
                // Each object maps vid to subject number, title to name, subtitle to url and
                // Thumbnail to cover. Entries are appended, so entries parsed before an error stay
                // in topics when message 2 is sent.
                for (int k = 0; k < data.length(); k++) {
                    jobj = data.getJSONObject(k);
                    ci = new CourseInfo();
                    ci.setSubjectNo(jobj.getInt("vid"));
                    ci.setName(jobj.getString("title"));
                    ci.setUrl(jobj.getString("subtitle"));
                    ci.setCover(jobj.getString("Thumbnail"));
                    activity.topics.add(ci);
                }
                // An empty array adds nothing but still posts 0, so the grid is attached and shows
                // no cards.
                activity.handler.sendEmptyMessage(0);
            } catch (Exception e) {
                activity.handler.sendEmptyMessage(2);
                e.printStackTrace();
            }
        }
    }
}
