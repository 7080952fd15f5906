/*
 * Inflates a header or footer layout and drives three of its views (content, progress and text)
 * from a LoadingLayoutState. setState is the only place the views change, and it also records the
 * state for getState.
 */
package com.allebex.tuxiaobei.app.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;

/**
 * The header row shown while pulling down, or the footer row shown while loading more.
 */
public class LoadingLayout extends FrameLayout {
    private final boolean footer;
    private final View content;
    private final View progress;
    private final TextView text;
    private LoadingLayoutState state;

    public LoadingLayout(Context context, boolean footer) {
        super(context);
        this.footer = footer;
        // The layout is inflated into this frame, so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(footer ? R.layout.layout_pull_footer : R.layout.layout_pull_header, this);
        content = findViewById(R.id.id_pull_loading_content);
        progress = findViewById(R.id.id_pull_loading_progress);
        text = (TextView) findViewById(R.id.id_pull_loading_text);
        // This runs after the three views are found, because setState touches each of them.
        setState(LoadingLayoutState.RESET);
    }

    public LoadingLayoutState getState() {
        return state;
    }

    public void setState(LoadingLayoutState state) {
        this.state = state;
        // The progress indicator shows only in REFRESHING and LOADING.
        boolean busy = state == LoadingLayoutState.REFRESHING || state == LoadingLayoutState.LOADING;
        progress.setVisibility(busy ? View.VISIBLE : View.GONE);
        // The footer takes no room until it loads or tells that no more data exists.
        content.setVisibility(footer && state == LoadingLayoutState.RESET ? View.GONE : View.VISIBLE);
        switch (state) {
            case RELEASE_TO_REFRESH:
                text.setText(R.string.pull_to_refresh_release);
                break;
            case REFRESHING:
                text.setText(R.string.pull_to_refresh_refreshing);
                break;
            case LOADING:
                text.setText(R.string.pull_to_refresh_loading);
                break;
            case NO_MORE_DATA:
                text.setText(R.string.pull_to_refresh_no_more);
                break;
            // This covers RESET and PULL_TO_REFRESH, which both show the pull text.
            default:
                text.setText(R.string.pull_to_refresh_pull);
                break;
        }
    }
}
