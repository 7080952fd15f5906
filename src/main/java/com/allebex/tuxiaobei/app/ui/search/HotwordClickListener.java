/*
 * Puts one hotword into the shared search input when its button is tapped; the result page creates
 * one listener per hotword button.
 */
package com.allebex.tuxiaobei.app.ui.search;

import android.view.View;

/**
 * 热词点击监听器，点击后将热词填入搜索框
 * 
 */
class HotwordClickListener implements View.OnClickListener {
  final SearchResultView view;

  private final String hotword;

  HotwordClickListener(SearchResultView searchResultView, String hotword) {
    this.view = searchResultView;
    this.hotword = hotword;
  }

  @Override
  public void onClick(View view) {
    this.view.searchInput.setText(hotword);
  }
}
