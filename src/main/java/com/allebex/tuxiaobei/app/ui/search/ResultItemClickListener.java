/*
 * Opens the player when a result row is tapped, passing the page's whole result list, the tapped
 * position and the page's media type (1 video, 2 music) as intent extras.
 */
package com.allebex.tuxiaobei.app.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.ui.PlayerActivity;

/**
 * 搜索结果列表项点击监听器，点击后进入详情播放器
 * 
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {
  final SearchResultView view;

  ResultItemClickListener(SearchResultView searchResultView) {
    this.view = searchResultView;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, final int position,
      long id) {
	  Intent intent = new Intent(this.view. context, PlayerActivity.class);
    intent.putExtra("playList", this.view.results);
    intent.putExtra("currentIndex", position);
    intent.putExtra("selectShow", this.view.mediaType);
    this.view.context.startActivity(intent);
  }
}
