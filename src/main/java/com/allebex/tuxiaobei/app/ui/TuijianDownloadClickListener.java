package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.model.TabInfo;

/**
 * The download button and a tap on the row open the item's summary, which holds the JSON url field, in
 * WebViewActivity.
 */
class TuijianDownloadClickListener implements View.OnClickListener {
    final TuijianAdapter adapter;
    private final TabInfo item;

    TuijianDownloadClickListener(TuijianAdapter adapter, TabInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, WebViewActivity.class);
        intent.putExtra("url", item.getSummary());
        adapter.activity.startActivity(intent);
    }
}
