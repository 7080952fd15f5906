package com.allebex.tuxiaobei.app.cartoon;

import android.util.SparseArray;
import android.view.View;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;

/**
 * Base fragment that applies its status bar background on resume
 * and reloads its content when a load is waiting for a retry.
 */
public abstract class BaseCartoonFragment extends android.support.v4.app.Fragment {
    protected View contentView;
    protected SparseArray pendingRetries = new SparseArray();
    /**
     * Applied on every resume; subclasses can assign a different drawable.
     */
    protected int statusBarBg = R.drawable.status_bar_bg2;

    public abstract void loadContent();

    /**
     * With pendingRetries empty this does nothing. Otherwise loadContent runs again.
     */
    public void retryIfPending() {
        if (pendingRetries.size() == 0) return;
        loadContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainTabActivity) getActivity()).applyStatusBarColor(statusBarBg, contentView);
    }
}
