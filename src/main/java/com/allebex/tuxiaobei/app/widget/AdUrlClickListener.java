/*
 * Opens the landing page URL given at construction by starting an ACTION_VIEW intent from
 * advertView.context when the attached view is clicked.
 */
package com.allebex.tuxiaobei.app.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdUrlClickListener implements View.OnClickListener {
    final AdvertView advertView;
    private final String url;

    AdUrlClickListener(AdvertView advertView, String landingPageUrl) {
        this.advertView = advertView;
        this.url = landingPageUrl;
    }

    @Override
    public void onClick(View v) {
        // The URL is parsed on each click, not when the listener is built.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        advertView.context.startActivity(it);
    }
}
