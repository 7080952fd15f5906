/*
 * Applies AppListFragment load outcomes posted by ItemListCallback, holding the fragment through a
 * weak reference so messages arriving after collection are dropped. Each message counts one
 * finished request, and the loading dialog closes when completedRequests reaches requestCount. On
 * success it shows the content and binds a fresh adapter over the whole item list. On failure or
 * an empty result it keeps existing items with a toast; when nothing has loaded, it shows the
 * error or empty state and records the tab through addTab.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.os.Handler;
import android.os.Message;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.AppListAdapter;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * Handler for application list load results.
 * Updates the ListView adapter and tab state on success,
 * and shows empty/error states on failure.
 */
class LoadResultHandler extends Handler {
    private WeakReference ref;

    public LoadResultHandler(AppListFragment owner) {
        ref = new WeakReference(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AppListFragment owner = (AppListFragment) ref.get();
        // A message that outlives the collected fragment has nothing left to update.
        if (owner == null) {
            return;
        }
        // Every message advances completedRequests, whatever its outcome.
        owner.completedRequests++;
        switch (msg.what) {
            // load succeeded
            case 0:
                if (owner.completedRequests == owner.requestCount) {
                    ((MainTabActivity) owner.context).dismissLoadingDialog();
                }
                owner.loadableContainer.showContent();
                if (owner.adapter != null) {
                    // Reports the tab as loaded to the tab source held in adapter; the failure and
                    // empty branches call addTab for the same flag.
                    owner.adapter.selectTab(owner.flag);
                }
                // A new AppListAdapter is set on each success rather than updated in place, so the
                // list always shows the whole items list.
                owner.listView.setAdapter(new AppListAdapter(owner.context, owner.items, 2));
                break;

            // load failed
            case 2:
                if (owner.completedRequests == owner.requestCount) {
                    ((MainTabActivity) owner.context).dismissLoadingDialog();
                }
                if (owner.items.size() == 0) {
                    owner.loadableContainer.showError();
                    owner.adapter.addTab(owner.flag, (String) owner.adapter.getTabs().get(owner.flag));
                    break;
                }
                owner.loadableContainer.showContent();
                NetworkUtils.showToast(owner.context, R.string.str_load_data_fail);
                break;

            // no data returned
            case 3:
                if (owner.completedRequests == owner.requestCount) {
                    ((MainTabActivity) owner.context).dismissLoadingDialog();
                }
                if (owner.items.size() == 0) {
                    owner.loadableContainer.showEmpty();
                    owner.adapter.addTab(owner.flag, (String) owner.adapter.getTabs().get(owner.flag));
                    break;
                }
                owner.loadableContainer.showContent();
                NetworkUtils.showToast(owner.context, R.string.str_load_no_data);
                break;
            // Message codes other than 0, 2 and 3 still advance completedRequests above.
            default:
                break;
        }
    }
}
