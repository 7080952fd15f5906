/*
 * FrameLayout that switches between its XML children and four state panes inflated after them.
 * onFinishInflate records how many children came from XML before appending the panes, and every
 * public show method goes through one routine that leaves either the content children or a single
 * pane visible. Both retry buttons get a RetryClickListener holding this container, whose
 * retryListener field the caller sets.
 */
package com.allebex.tuxiaobei.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.allebex.tuxiaobei.app.R;

/**
 * Shows either its content (the children given in XML) or one of its own panes: loading, empty,
 * error, no network. The error and no-network panes carry a retry button.
 */
public class LoadableContainer extends FrameLayout {
    RetryListener retryListener;
    private int contentCount;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View noNetworkView;

    public LoadableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Counted before the panes are inflated, so children 0..contentCount-1 are the XML
        // content; with two XML children, show() toggles only children 0 and 1 and the panes by
        // their fields.
        contentCount = getChildCount();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loadable_panes, this);
        loadingView = findViewById(R.id.id_loadable_loading);
        emptyView = findViewById(R.id.id_loadable_empty);
        errorView = findViewById(R.id.id_loadable_error);
        noNetworkView = findViewById(R.id.id_loadable_no_network);
        findViewById(R.id.id_loadable_error_retry).setOnClickListener(new RetryClickListener(this));
        findViewById(R.id.id_loadable_network_retry).setOnClickListener(new RetryClickListener(this));
    }

    public void setOnLoadableClickListener(RetryListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showNoNetwork() {
        show(noNetworkView);
    }

    /**
     * Only valid after inflation, because the pane fields are set in onFinishInflate. Null shows
     * the content and hides every pane; any pane hides the content and the three other panes.
     */
    private void show(View pane) {
        for (int i = 0; i < contentCount; i++) {
            getChildAt(i).setVisibility(pane == null ? View.VISIBLE : View.GONE);
        }
        loadingView.setVisibility(pane == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(pane == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(pane == errorView ? View.VISIBLE : View.GONE);
        noNetworkView.setVisibility(pane == noNetworkView ? View.VISIBLE : View.GONE);
    }
}
