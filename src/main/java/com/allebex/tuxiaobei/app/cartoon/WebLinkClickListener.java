/*
 * Opens the tapped application item's link in WebViewActivity.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.WebViewActivity;

/**
 * Item click handler for the application list.
 * Navigates to the item's web link on tap.
 */
class WebLinkClickListener implements AdapterView.OnItemClickListener {
    private final AppListFragment owner;

    WebLinkClickListener(AppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner.context,WebViewActivity.class);
        // ItemListCallback stores the link in the item's fileName; an empty link is replaced by a
        // fixed fallback address.
        String url = ((VideoItem)owner.items.get(position)).getFileName();
        intent.putExtra("url",(url.length()==0?"http://www.appvendor.example/applink/":url));
        owner.startActivity(intent);
    }
}
