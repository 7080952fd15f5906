/*
 * Parses one page of videos into VideoItem objects and stores them in activity.items, then sends 1
 * so HomeMessageHandler hands items to the adapter. Request failures send 2 and parse errors send
 * 3. isLoadMore, set by PullRefreshListener, decides whether the page replaces or extends items.
 * An empty page clears hasMore, so no further page is asked for.
 */
package com.allebex.tuxiaobei.app.ui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.allebex.tuxiaobei.app.model.VideoItem;

class VideoPageJsonHandler extends JsonHttpResponseHandler {
    final HomeActivity activity;

    VideoPageJsonHandler(HomeActivity activity) {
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
                List<VideoItem> page = new ArrayList<VideoItem>();
                // Category 3 parses nothing: the page stays empty, hasMore is left alone, and a
                // refresh still clears items before sending 1.
                if (activity.categoryIndex != 3) {
                    if (jsonArray.length() > 0) {
                        int index = 0;
                        while (true) {
                            if (index >= jsonArray.length()) {
                                break;
                            }
                            // Keys are case-sensitive. A missing key throws, leaving the list as it
                            // was and sending 3.
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            VideoItem videoItem = new VideoItem();
                            videoItem.setVideoId(jsonObject.getInt("vid"));
                            videoItem.setTitle(jsonObject.getString("title"));
                            // Cover, line and local path are read only in babyMode 1; in other
                            // modes those keys are not required.
                            if (activity.babyMode == 1) {
                                videoItem.setCover(jsonObject.getString("Thumbnail"));
                                videoItem.setLine(jsonObject.getString("line"));
                                videoItem.setLocalPath(jsonObject.getString("le"));
                            }
                            videoItem.setFileName(jsonObject.getString("videoURL"));
                            videoItem.setPlayCount(jsonObject.getInt("playCOUNT"));
                            videoItem.setSize(jsonObject.getString("size"));
                            videoItem.setLikeCount(jsonObject.getInt("zan"));
                            // Each item records babyMode as its media type and categoryIndex plus
                            // one as its tab type, e.g. category 0 gives 1; DownloadListAdapter
                            // adds this tab type to its currentTab for the service.
                            videoItem.setMediaType(activity.babyMode);
                            videoItem.setTabType(activity.categoryIndex + 1);
                            page.add(videoItem);
                            index++;
                        }
                    } else {
                        // An empty page ends paging: PullRefreshListener stops asking for more
                        // until a pull down sets hasMore again.
                        activity.hasMore = false;
                    }
                }
                // A refresh replaces the list; a load-more appends to it. Both wait for the whole
                // page to parse.
                if (!activity.isLoadMore) {
                    activity.items.clear();
                }
                activity.items.addAll(page);
                activity.uiHandler.sendEmptyMessage(1);
            }
        } catch (Exception exception) {
            activity.uiHandler.sendEmptyMessage(3);
            exception.printStackTrace();
        }
    }
}
