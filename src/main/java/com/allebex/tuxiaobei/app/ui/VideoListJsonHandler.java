/*
 * Parses the label list response into activity.labelList as CourseInfo entries, taking vid as the
 * subject number and the title trimmed of surrounding spaces. It reports through uiHandler: 9 once
 * every element is parsed, 3 on a parse error and 2 on request failure. HomeMessageHandler turns
 * these into fillLabels or a failed-load state.
 */
package com.allebex.tuxiaobei.app.ui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

import com.allebex.tuxiaobei.app.model.CourseInfo;

class VideoListJsonHandler extends JsonHttpResponseHandler {
    final HomeActivity activity;

    VideoListJsonHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.uiHandler.sendEmptyMessage(2);
    }

    // Without a response body (no connection, timeout) loopj reports the failure here.
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
        try {
            // Other success statuses send no message.
            if (statusCode == HttpStatus.SC_OK) {
                // The list is cleared before parsing, so an error partway leaves only the entries
                // before it and sends 3 instead of 9; an empty array leaves the list empty and
                // sends 9.
                activity.labelList.clear();
                int index = 0;
                while (true) {
                    if (index >= jsonArray.length()) {
                        activity.uiHandler.sendEmptyMessage(9);
                        return;
                    }
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    CourseInfo courseInfo = new CourseInfo();
                    courseInfo.setSubjectNo(jsonObject.getInt("vid"));
                    courseInfo.setName(jsonObject.getString("title").trim());
                    activity.labelList.add(courseInfo);
                    index++;
                }
            }
        } catch (Exception exception) {
            activity.uiHandler.sendEmptyMessage(3);
            exception.printStackTrace();
        }
    }
}
