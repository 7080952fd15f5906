/*
 * Parses a search reply for either page into VideoItem objects appended to the page's results
 * list, then posts to the page's handler: 0 after a 200 reply is parsed, 1 if parsing throws, 2
 * when the request fails. Whether the list is cleared first depends on append, which is the
 * load-more flag the page passed in. An empty array ends paging and fills the empty-result hint
 * with the searched keyword.
 */
package com.allebex.tuxiaobei.app.ui.search;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.allebex.tuxiaobei.app.model.VideoItem;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索返回内容处理，视频和音乐均调用
 *
 */
class SearchResponseHandler extends JsonHttpResponseHandler {
	  final SearchResultView view;
	  private final boolean append;
	  private final String keyword;

	  SearchResponseHandler(SearchResultView searchResultView, boolean append,
			  String keyword) {
	    this.view = searchResultView;
	    this.append = append;
	    this.keyword = keyword;
	  }

	  @Override
	  public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
	    if (statusCode == HttpStatus.SC_OK) {
	      // A fresh search empties results before parsing; load-more keeps the earlier pages and
	      // adds to them.
	      if (!append)
	        view.results.clear();
	      try {
	    	  if (response.length() > 0) {
	    		  Log.e("array.length()" , response.length()+"");
	            for (int i = 0; i < response.length(); i++) {
	              JSONObject itemObj = response.getJSONObject(i);
	              VideoItem item = new VideoItem();
	              // 设置vid
	              item.setVideoId(itemObj.getInt("vid"));
	              // 设置title
	              item.setTitle(itemObj.getString("title"));
	              // 视频
	              if (view.mediaType == 1) {
	                // Video items also take a cover, line and local path; each of these keys must
	                // be present or the reply becomes message 1.
	                item.setCover(itemObj.getString("Thumbnail"));
	                // For video, the tab type is the type minus one.
	                item.setTabType(Integer.valueOf(itemObj.getString("type")) - 1);
	                item.setLine(itemObj.getString("line"));
	                item.setLocalPath(itemObj.getString("le"));
	              } else {
	                // Music type codes map to tab types: 22 becomes 2, 23 becomes 1, and any other
	                // code has 21 subtracted, so 21 gives 0 and 24 gives 3. A non-numeric code
	                // throws and is caught as message 1.
	                int type = Integer.valueOf(itemObj.getString("type"));
	                if (type == 22) {
	                  type = type - 20;
	                } else if (type == 23) {
	                  type = type - 22;
	                } else {
	                  type = type - 21;
	                }
	                item.setTabType(type);
	              }
	              item.setFileName(itemObj.getString("videoURL"));
	              item.setPlayCount(itemObj.getInt("playCOUNT"));
	              item.setSize(itemObj.getString("size"));
	              item.setLikeCount(itemObj.getInt("zan"));
	              // Each item records its page's media type, 1 for video or 2 for music.
	              item.setMediaType(view.mediaType);
	              view.results.add(item);
	            }
	          } else {
	            // With hasMoreData off, ResultHandler tells the list there is nothing more to
	            // load. An empty first page still posts 0 with an empty results list, so the
	            // list's empty view shows this hint.
	            view.hasMoreData = false;
	            view.emptyHint = String.format(view.emptyHintTemplate, keyword);
	            view.emptyView.setText(view.emptyHint);
	          }
	        view.handler.sendEmptyMessage(0);
	      } catch (Exception e) {
	        e.printStackTrace();
	        view.handler.sendEmptyMessage(1);
	      }
	    }
	  }

	  @Override
	  public void onFailure(int statusCode, Header[] headers,
			  String responseString, Throwable throwable) {
	    view.handler.sendEmptyMessage(2);
	  }

	  // Without a response body (no connection, timeout) loopj reports the failure here.
	  @Override
	  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	  	onFailure(statusCode, headers, (String) null, throwable);
	  }

	  @Override
	  public void onFinish() {
	  }
}
