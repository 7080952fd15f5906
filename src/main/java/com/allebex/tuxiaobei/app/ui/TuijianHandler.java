/*
 * Applies TuijianActivity's load results on the main thread. On message 0 it creates and attaches
 * an adapter when none exists, and otherwise notifies the existing one. On 1 or 2 it shows the
 * no-data layout.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.util.NetworkUtils;

class TuijianHandler extends Handler {
    final TuijianActivity activity;

    TuijianHandler(TuijianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // load completed
            case 0: {
                activity.dismissLoadingDialog();
                // A freshly attached adapter reads items on its own, so only later loads need
                // notifyDataSetChanged.
                if (activity.recommendAdapter == null) {
                    activity.recommendAdapter = new TuijianAdapter(activity);
                    activity.listView.setAdapter(activity.recommendAdapter);
                } else {
                    activity.recommendAdapter.notifyDataSetChanged();
                }
                break;
            }
            // request or parse failed
            case 1:
            case 2:
                activity.dismissLoadingDialog();
                NetworkUtils.showView(activity.noDataLayout);
                break;
        }

    }
}
