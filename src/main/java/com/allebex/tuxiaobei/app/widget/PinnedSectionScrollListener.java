/*
 * Drives the pinned header of a PinnedSectionListView from scroll events. Each callback first
 * forwards the event to the list's own scrollListener when one is set. onScroll then uses the
 * adapter's view types to decide whether to hide the header or configure it for a section
 * position.
 */
package com.allebex.tuxiaobei.app.widget;

import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * On scroll listener which handles the scroll when pinned sections are present.
 * It's handled as a decorator for an optional user defined {@link android.widget.AbsListView.OnScrollListener}.
 */
class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    
    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        
        ListAdapter adapter = listView.getAdapter();
        // With no adapter or no visible rows there is nothing to pin, and getChildAt(0) below
        // would have no child to read.
        if(adapter == null || visibleItemCount == 0){
            return;
        }
        
        // first visible item is itself a pinned section
        if(PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem))) {
            // When a section row sits flush with the top padding it is already in place, so the
            // floating header is hidden. Once that row starts to scroll off, the header is
            // configured for it.
            if(listView.getChildAt(0).getTop() == listView.getPaddingTop()){
                listView.hideHeader();
            }
            else {
                listView.configureHeader(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }
        }
        else {
            // Otherwise findHeaderPosition supplies the section to pin; -1 means there is none,
            // and the header is hidden.
            int headerPosition = listView.findHeaderPosition(firstVisibleItem);
            if(headerPosition > -1){
                listView.configureHeader(headerPosition, firstVisibleItem, visibleItemCount);
            }
            else {
                listView.hideHeader();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
