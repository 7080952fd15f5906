package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BannerLinkClickListener implements View.OnClickListener {
    final HomeActivity activity;

    BannerLinkClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // bannerUrl holds the url of the first banner entry; the URI is handed to ACTION_VIEW.
        Uri uri = Uri.parse(activity.bannerUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
