/*
 * Turns load results posted to a Handler into UI updates for HomeFragment. Message 10 fills one of
 * three lists chosen by arg1. Messages 11 and -33 show a toast and keep msg.obj in pendingRetries
 * under arg1, and 66 checks the network. The fragment is held through a weak reference, so queued
 * messages do not keep it alive. completedLoads and pendingLoads are fragment fields shared with
 * the code that starts requests. The loading dialog closes only when the two are equal, so
 * pendingLoads has to be set before results arrive.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.AppListAdapter;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.lang.ref.WeakReference;

class DataHandler extends Handler {
    /**
     * A raw WeakReference; each message casts its target to HomeFragment, which holds because the
     * only constructor stores one.
     */
    private WeakReference hostRef;

    public DataHandler(HomeFragment fragment) {
        this.hostRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HomeFragment fragment = (HomeFragment) this.hostRef.get();
        // A message that outlives the collected fragment has nothing left to update.
        if (fragment == null) {
            return;
        }
        // Every finished request (10, 11 or -33, not 66) is counted; the loading dialog closes once
        // all pending ones are in.
        if (msg.what == 10 || msg.what == 11 || msg.what == -33) {
            fragment.completedLoads++;
        }
        switch (msg.what) {
            case -33:
                // This runs after the increment above, so the dialog is closed by whichever
                // pending result arrives last, whether it failed or succeeded.
                if (fragment.completedLoads == fragment.pendingLoads) {
                    ((MainTabActivity) fragment.getActivity()).dismissLoadingDialog();
                }
                NetworkUtils.showToast(fragment.context, R.string.str_load_no_data);
                // Keeps this list's string in pendingRetries under arg1. A later success for the
                // same list removes it.
                fragment.pendingRetries.put(msg.arg1, msg.obj);
                break;
            case 10:
                AppListAdapter appListAdapter;
                if (fragment.completedLoads == fragment.pendingLoads) {
                    ((MainTabActivity) fragment.getActivity()).dismissLoadingDialog();
                }
                // A success clears any failure recorded earlier for this list, so pendingRetries
                // holds only lists whose latest result was a failure.
                fragment.pendingRetries.remove(msg.arg1);
                // arg1 picks the target: 1 for the hot list, 2 for the app list, 3 for the
                // new-song grid. Any other value leaves the views alone but still counts and
                // clears its retry entry.
                switch (msg.arg1) {
                    case 1:
                        // The hot list gets a new adapter on every success, and sizeList is called
                        // only after the adapter is set.
                        fragment.hotListView.setAdapter(new AppListAdapter(fragment.context, fragment.hotItems, 1));
                        fragment.sizeList(fragment.hotListView);
                        break;
                    case 2:
                        // After the first load, the app list keeps its adapter and is only given
                        // the new items. The first load builds the adapter and stores it in
                        // appAdapter.
                        if (fragment.appAdapter != null) {
                            fragment.appAdapter.setItems(fragment.appItems);
                            break;
                        }
                        appListAdapter = new AppListAdapter(fragment.context, fragment.appItems, 2);
                        fragment.appAdapter = appListAdapter;
                        fragment.appListView.setAdapter(appListAdapter);
                        break;
                    case 3:
                        // The sizes are converted from dp and sp to pixels, so they scale with
                        // screen density: 10 dp of spacing, a 5 dp margin and 16 sp text.
                        int spacing = DensityUtil.dip2px(fragment.context, 10.0f);
                        int topMargin = DensityUtil.dip2px(fragment.context, 5.0f);
                        int textSize = DensityUtil.spToPx(fragment.context, 16.0f);
                        // Two icons split the width left after three gaps. For example, a 1080 px
                        // screen and 30 px gaps give (1080 - 90) / 2 = 495. Integer division
                        // drops any remainder.
                        int iconSize = (((MainTabActivity) fragment.getActivity()).screenWidth - (spacing * 3)) / 2;
                        appListAdapter = new AppListAdapter(fragment.context, fragment.newItems, 3);
                        appListAdapter.setDimensions(topMargin, textSize, iconSize);
                        fragment.newSongGrid.setAdapter(appListAdapter);
                        // The item height passed on is half the icon plus the margin plus the text
                        // size. With a 495 px icon, a 15 px margin and 48 px text, that gives 247
                        // + 15 + 48 = 310.
                        fragment.sizeGrid(fragment.newSongGrid, spacing, (iconSize / 2) + topMargin + textSize);
                        break;
                }
                break;
            case 11:
                if (fragment.completedLoads == fragment.pendingLoads) {
                    ((MainTabActivity) fragment.getActivity()).dismissLoadingDialog();
                }
                // This is handled like -33, except the toast says the load failed rather than that
                // there was no data.
                NetworkUtils.showToast(fragment.context, R.string.str_load_data_fail);
                fragment.pendingRetries.put(msg.arg1, msg.obj);
                break;
            // Sent once on creation: the no-network dialog shows only when offline.
            case 66:
                if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
                    ((MainTabActivity) fragment.getActivity()).showNoNetworkDialog(fragment.context);
                }
                break;
        }
    }
}
