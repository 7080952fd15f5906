package com.allebex.tuxiaobei.app.ui;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.allebex.tuxiaobei.app.model.VideoItem;

class VideoPageJsonHandler extends com.b.a.a.q {
    final HomeActivity activity;

    VideoPageJsonHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void e() {
    }

    @Override
    public void a(int i, Header[] headers, String s, Throwable throwable) {
        activity.uiHandler.sendEmptyMessage(2);
    }

    @Override
    public void a(int i, Header[] headers, JSONArray jsonArray) {
        try {
            if (i == 200) {
                // A refresh replaces the list; a load-more appends to it.
                if (!activity.isLoadMore) {
                    activity.items.clear();
                }
                // Category 3 parses nothing but still sends 1, so the loading UI completes.
                if (activity.categoryIndex != 3) {
                    if (jsonArray.length() > 0) {
                        int i2 = 0;
                        while (true) {
                            if (i2 >= jsonArray.length()) {
                                break;
                            }
                            // Keys are case-sensitive. A missing key throws, leaving earlier rows
                            // of this page appended and sending 3.
                            JSONObject jsonObject = jsonArray.getJSONObject(i2);
                            VideoItem videoItem = new VideoItem();
                            videoItem.setVideoId(jsonObject.getInt("vid"));
                            videoItem.setTitle(jsonObject.getString("title"));
                            // Cover, line and le are read only when babyMode is 1; otherwise they
                            // keep the VideoItem defaults.
                            if (activity.babyMode == 1) {
                                videoItem.setCover(jsonObject.getString("Thumbnail"));
                                videoItem.setLine(jsonObject.getString("line"));
                                videoItem.setLe(jsonObject.getString("le"));
                            }
                            videoItem.setVideoUrl(jsonObject.getString("videoURL"));
                            videoItem.setPlayCount(jsonObject.getInt("playCOUNT"));
                            videoItem.setSize(jsonObject.getString("size"));
                            videoItem.setPraiseCount(jsonObject.getInt("zan"));
                            videoItem.setSelectShow(activity.babyMode);
                            videoItem.setCategoryIndex(activity.categoryIndex);
                            activity.items.add(videoItem);
                            i2++;
                        }
                    } else {
                        // An empty page stops further load-more requests in PullRefreshListener.
                        activity.hasMore = false;
                    }
                }
                activity.uiHandler.sendEmptyMessage(1);
            }
        } catch (Exception exception) {
            activity.uiHandler.sendEmptyMessage(3);
            exception.printStackTrace();
        }
    }
}
