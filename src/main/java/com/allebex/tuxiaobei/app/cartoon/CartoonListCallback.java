/*
 * Turns the response to one cartoon page request into a message for the fragment's handler. It
 * sends 0 when the list holds items after the page is merged. It sends 2 on transport failure, an
 * empty body or unparsable JSON, and 3 when the server code is non-zero or the merged list is
 * still empty. Each instance carries the sequence number the fragment stamped on its request, so
 * onSuccess can tell whether a newer request has replaced it. Failure paths step pageNo back by
 * one, undoing the increment loadSubject made, so the next attempt asks for the same page again.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.text.TextUtils;

import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * HTTP callback for the cartoon/video list API.
 * Parses the JSON response and updates the list on success.
 */
class CartoonListCallback extends RequestCallBack {
    private final CartoonTabFragment owner;
    /**
     * Value of the fragment's requestSeq when this request was sent; onSuccess compares it with
     * the current value to detect a stale response.
     */
    private final int requestId;

    CartoonListCallback(CartoonTabFragment owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(HttpException error, String errorMessage) {
        // Rewinding pageNo lets a retry or the next load-more fetch the same page; case 2 in the
        // handler then shows the error view or a toast.
        --owner.pageNo;
        owner.handler.sendEmptyMessage(2);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // A newer request has been issued: the stale response is only counted as finished (it
        // sends no message) and finishes the refresh indicator.
        if (owner.requestSeq != requestId) {
            // The stale response still counts toward completedLoads because loadUrl already
            // counted it in pendingLoads; skipping this would leave the loading dialog open
            // whenever requests overlap.
            if (++owner.completedLoads == owner.pendingLoads) {
                ((MainTabActivity) owner.context).dismissLoadingDialog();
            }
            if (owner.loadingMore) {
                owner.pullListView.onPullUpRefreshComplete();
            } else {
                owner.pullListView.onPullDownRefreshComplete();
            }
            return;
        }

        String response = (String) responseInfo.result;
        if (TextUtils.isEmpty(response)) {
            --owner.pageNo;
            owner.handler.sendEmptyMessage(2);
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            // Code 0 means the request was accepted; any other code is reported as no data
            // (message 3) and also rewinds pageNo.
            if (json.getInt("code") == 0) {
                JSONArray results = json.getJSONArray("data");
                List<VideoItem> page = new ArrayList<VideoItem>();
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject item = results.getJSONObject(i);
                        VideoItem entry = new VideoItem();
                        entry.setVideoId(item.getInt("id"));
                        entry.setTitle(item.getString("name"));
                        entry.setLine(item.getString("line"));
                        entry.setFileName(item.getString("res_url"));
                        entry.setCover(item.getString("pic"));
                        entry.setSummary(item.getString("web_pic"));
                        entry.setPlayCount(item.getInt("play_num"));
                        entry.setLikeCount(item.getInt("like_num"));
                        // Bytes to MB with one decimal: 3,500,000 bytes shows "3.3MB".
                        float fileSize = Math.round(item.getInt("size") / 104857.6f) / 10f;
                        entry.setSize(String.valueOf(fileSize) + "MB");
                        entry.setLocalPath(item.getString("le_vu2"));
                        // optInt yields 0 when le_id2 is missing, while every other field uses a
                        // getter that throws, which sends the whole page to the JSONException
                        // branch.
                        entry.setDuration(item.optInt("le_id2"));
                        // The media type comes from the fragment, not the response, so every item
                        // on the page is tagged with the current selectShow.
                        entry.setMediaType(owner.selectShow);
                        entry.setTabType(item.getInt("tid"));
                        page.add(entry);
                    }
                } else {
                    // An empty page marks the end of the data; the handler's case 0 passes
                    // hasMoreData to the pull list to stop further paging.
                    owner.hasMoreData = false;
                }
                // A first load or a refresh replaces the list; only load-more appends. The list
                // changes only once the whole page has parsed, so a failed page keeps it.
                if (!owner.loadingMore) {
                    owner.cartoonList.clear();
                }
                owner.cartoonList.addAll(page);
                // Example: a load-more returns an empty array while the list holds 20 items, so
                // the size stays 20 and message 0 stops paging. A first load with an empty array
                // leaves size 0 and sends 3.
                if (owner.cartoonList.size() > 0) {
                    owner.handler.sendEmptyMessage(0);
                } else {
                    owner.handler.sendEmptyMessage(3);
                }
            } else {
                --owner.pageNo;
                owner.handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            --owner.pageNo;
            owner.handler.sendEmptyMessage(2);
        }
    }
}
