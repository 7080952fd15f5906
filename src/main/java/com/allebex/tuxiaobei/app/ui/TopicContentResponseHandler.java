package com.allebex.tuxiaobei.app.ui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.allebex.tuxiaobei.app.model.VideoItem;

/**
 * Parses content pages into VideoItem entries in activity.items, then posts 0, or 2 on a parse
 * error.
 */
class TopicContentResponseHandler extends JsonHttpResponseHandler {
    final TopicContentActivity activity;

    TopicContentResponseHandler(TopicContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        activity.handler.sendEmptyMessage(1);
    }

    // Without a response body (no connection, timeout) loopj reports the failure here.
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray resp) {
        if (statusCode == HttpStatus.SC_OK) {
            List<VideoItem> page = new ArrayList<VideoItem>();
            try {
                // An empty page sets hasMore false, which ends paging, but still posts 0 so
                // the list redraws.
                if(resp.length() > 0) {
                    for (int i = 0; i < resp.length(); i++) {
                        JSONObject jObj = resp.getJSONObject(i);
                        VideoItem item = new VideoItem();
                        item.setTitle(jObj.getString("title"));
                        // The Thumbnail, line and le keys are read only for showType 1. Other
                        // types leave those fields unset.
                        if (activity.showType == 1) {
                            item.setCover(jObj.getString("Thumbnail"));
                            item.setLine(jObj.getString("line"));
                            item.setLocalPath(jObj.getString("le"));
                        }

                        item.setFileName(jObj.getString("videoURL"));
                        item.setLikeCount(jObj.getInt("zan"));
                        item.setPlayCount(jObj.getInt("playCOUNT"));
                        item.setVideoId(jObj.getInt("vid"));
                        // size is optional, and it is the only key whose absence does not cause a
                        // parse error.
                        if(jObj.has("size")) {
                            item.setSize(jObj.getString("size"));
                        }

                        item.setMediaType(activity.showType);
                        // The current topic's category id goes into tabType. The player's download
                        // click later sends it as subjectNo.
                        item.setTabType(activity.currentTopic + 1);
                        page.add(item);
                    }
                }else {
                    activity.hasMore = false;
                }
                // A pull-up page appends. Any other load replaces the list once the whole page
                // has parsed, so a parse error keeps it as it was.
                if(!activity.loadMore) {
                    activity.items.clear();
                }
                activity.items.addAll(page);
                activity.handler.sendEmptyMessage(0);
            } catch (Exception e) {
                activity.handler.sendEmptyMessage(2);
                e.printStackTrace();
            }
        }
    }
}
