/*
 * Shows the installed version and requests the latest one from the server; AboutUsVersionCallback
 * stores latestVersion and signals this activity's handler with message 10 or 11.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.update.AppUpdater;
import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * About screen: shows the installed version and, when the server has a newer one, its number.
 */
public class AboutUsActivity extends BaseActivity {
    double currentVersion;
    double latestVersion;
    TextView newVersionView;
    /**
     * Receives messages 10 and 11 from AboutUsVersionCallback.
     */
    Handler handler = new AboutUsHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_us_activity);
        applyStatusBarColor(R.drawable.status_bar_bg2, null);
        String versionName = DensityUtil.getVersionName(this, getPackageName());
        try {
            // A version name that is not a single decimal number, such as one with two dots,
            // leaves currentVersion at 0.
            currentVersion = Double.parseDouble(versionName);
        } catch (NumberFormatException e) {
            currentVersion = 0;
        }
        ((TextView) findViewById(R.id.tv_version)).setText("v" + versionName);
        newVersionView = (TextView) findViewById(R.id.tv_new_version);
        findViewById(R.id.ly_back).setOnClickListener(new AboutUsBackListener(this));
        // Sent last, once newVersionView has been found, so the reply's handling can use that
        // view.
        HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET, AppUpdater.VERSION_URL, null, new AboutUsVersionCallback(this));
    }
}
