package com.allebex.tuxiaobei.app.widget.pulltorefresh;

/**
 * States of the header (pull-down) and footer (load-more) loading rows.
 */
public enum LoadingLayoutState {
    RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, LOADING, NO_MORE_DATA
}
