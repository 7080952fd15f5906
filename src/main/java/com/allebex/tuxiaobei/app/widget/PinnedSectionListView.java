/*
 * ListView that draws a copy of the current section row over its top edge. It installs its own
 * scroll listener and registers a data observer on the adapter; both are handed this view, and the
 * package-visible methods here let them recompute the pin. configureHeader builds and measures the
 * pinned view only when the section changes, then offsets it upward when the next section row
 * comes close, and dispatchDraw paints it with an optional shadow after the list's own rows.
 */
package com.allebex.tuxiaobei.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row of the rows on screen pinned at its top; the next section
 * row pushes it up. Section rows are those whose view type the PinnedSectionAdapter pins.
 */
public class PinnedSectionListView extends ListView {
    // The user's scroll listener; PinnedSectionScrollListener calls it first
    AbsListView.OnScrollListener scrollListener;
    private final PinnedSectionDataObserver dataObserver = new PinnedSectionDataObserver(this);
    private ListAdapter observedAdapter;
    private ListItemHolder pinnedHolder;
    private int translateY;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow;
    private final int shadowHeight;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because the override below only stores the caller's listener; the
        // internal listener must stay installed.
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
        shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x40000000, 0x00000000});
        // The shadow is 6dp tall: on a density-2 screen that is 12 pixels.
        shadowHeight = (int) (6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the previous adapter stops its data changes from reaching this list.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        hideHeader();
        super.setAdapter(adapter);
        // The pin was just dropped and the new adapter's rows are not laid out yet, so the update
        // is queued to run later on the UI thread.
        post(new PinnedSectionUpdateRunnable(this));
    }

    /**
     * The adapter, or the one wrapped when header or footer views are added, must implement
     * PinnedSectionAdapter, or the cast throws ClassCastException.
     */
    static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((PinnedSectionAdapter) adapter).isItemPinned(viewType);
    }

    /** Drops the pinned row and pins again from the rows now on screen. */
    void refreshHeader() {
        hideHeader();
        ListAdapter adapter = getAdapter();
        if (adapter != null && getChildCount() > 0) {
            int first = getFirstVisiblePosition();
            int header = findHeaderPosition(first);
            if (header > -1) {
                configureHeader(header, first, getChildCount());
            }
        }
    }

    void hideHeader() {
        pinnedHolder = null;
        invalidate();
    }

    /** Nearest section row at or above fromPosition, or -1. */
    int findHeaderPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        // Starts at fromPosition clamped to the last item, so a position past the end still finds
        // the last section; an empty adapter starts at -1 and returns -1.
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    void configureHeader(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // Rebuilding only when the section changes keeps repeated scroll updates from creating a
        // new view each time.
        if (pinnedHolder == null || pinnedHolder.position != sectionPosition) {
            View view = adapter.getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Exact width inside the horizontal padding and unbounded height give the view its
            // natural height; layout at 0,0 sizes it even though it is never attached.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            ListItemHolder holder = new ListItemHolder();
            holder.position = sectionPosition;
            holder.view = view;
            holder.id = adapter.getItemId(sectionPosition);
            pinnedHolder = holder;
        }
        // The next section row on screen pushes the pinned one up.
        translateY = 0;
        int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        // Scans on-screen rows below the pinned section. Example: pinned view 60 px high, top
        // padding 0, next section row top at 40, so overlap is -20 and the pin draws 20 px higher;
        // a top at 80 gives 20, clamped to 0.
        for (int position = Math.max(firstVisibleItem, sectionPosition + 1); position < last; position++) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(position))) {
                // Adapter position minus firstVisibleItem is the child index.
                View next = getChildAt(position - firstVisibleItem);
                int overlap = next.getTop() - (getPaddingTop() + pinnedHolder.view.getHeight());
                translateY = Math.min(0, overlap);
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super so the pin covers the rows beneath it.
        if (pinnedHolder != null) {
            View view = pinnedHolder.view;
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
            view.draw(canvas);
            if (shadowVisible) {
                // The shadow band sits directly under the pinned view, in the same translated
                // coordinates.
                shadow.setBounds(0, view.getHeight(), view.getWidth(), view.getHeight() + shadowHeight);
                shadow.draw(canvas);
            }
            canvas.restore();
        }
    }
}
