/*
 * Turns a vertical drag into a negative scrollY on the whole layout, so the header, hidden by the
 * top padding, slides into view. onInterceptTouchEvent decides once the drag passes the touch
 * slop. A downward pull claims the gesture for onTouchEvent. An upward pull at the content's end
 * only calls startLoading. On release, the header either holds at -headerHeight while refreshing
 * or animates back to 0. Scroller animations advance frame by frame in computeScroll.
 */
package com.allebex.tuxiaobei.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout with a header row above a refreshable view. The header sits above the top edge
 * (negative top padding); pulling the content down at its top scrolls the header in, and releasing
 * it past its height starts a refresh.
 */
public abstract class PullRefreshLayout extends LinearLayout {
    // Finger travel per pixel of header travel
    private static final float FRICTION = 2.0f;

    /**
     * This is package-private so the list subclass can call onPullUpToRefresh on the same
     * listener.
     */
    PullToRefreshListener refreshListener;
    private final LoadingLayout headerLayout;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * This is measured once and serves as both the hidden padding and the release threshold.
     */
    private int headerHeight;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    /**
     * While true, new pulls are refused and onPullDownRefreshComplete has something to end.
     */
    private boolean refreshing;
    private boolean beingDragged;
    private float lastMotionY;
    private float downX;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, false);
        // UNSPECIFIED specs give the header its natural height before any layout pass, which the
        // padding below needs in the constructor.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
    }

    /** Adds the view below the header; it fills the layout. */
    protected void setRefreshableView(View view) {
        // Height 0 with weight 1 gives the content all the space left under the fixed-height
        // header.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /** True when the content shows its first row at the top, so a pull down may begin. */
    protected abstract boolean isReadyForPullDown();

    /** True when the content shows its last row at the bottom, so a pull up may begin. */
    protected abstract boolean isReadyForPullUp();

    /** Starts loading more data at the content's end. */
    protected abstract void startLoading();

    public void setOnRefreshListener(PullToRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void onPullDownRefreshComplete() {
        // Calls made when no refresh is running do nothing.
        if (refreshing) {
            refreshing = false;
            headerLayout.setState(LoadingLayoutState.RESET);
            smoothScrollTo(0);
        }
    }

    private void startRefreshing() {
        refreshing = true;
        headerLayout.setState(LoadingLayoutState.REFRESHING);
        smoothScrollTo(-headerHeight);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void smoothScrollTo(int y) {
        // Any running animation stops first. The new one starts from the current scroll: from -150
        // to 0 it moves by 150 over 300 ms.
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true until the animation ends, and postInvalidate asks for the
        // next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                downX = event.getX();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastMotionY;
                // The drag must pass the slop and be more vertical than horizontal. For example,
                // with a slop of 8, dy 20 and dx 5 qualifies.
                if (!beingDragged && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)) {
                    if (dy > 0 && pullRefreshEnabled && !refreshing && isReadyForPullDown()) {
                        beingDragged = true;
                        // Restarting from here keeps the header from jumping by the slop distance
                        // on the first move.
                        lastMotionY = event.getY();
                    } else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
                        // beingDragged stays false, so the content keeps the gesture and later
                        // moves may call this again; startLoading must tolerate repeats.
                        startLoading();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, which is sent a cancel.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Each move adds only its own delta, halved by FRICTION. A finger moving 60 px
                // down from scrollY 0 gives -30.
                int y = getScrollY() - (int) ((event.getY() - lastMotionY) / FRICTION);
                lastMotionY = event.getY();
                // Clamping at 0 stops an upward drag from scrolling the content up past its rest
                // position.
                scrollTo(0, Math.min(0, y));
                // With a header 120 high, scrollY -130 shows RELEASE_TO_REFRESH and -100 shows
                // PULL_TO_REFRESH.
                headerLayout.setState(-getScrollY() > headerHeight
                        ? LoadingLayoutState.RELEASE_TO_REFRESH : LoadingLayoutState.PULL_TO_REFRESH);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // The state set by the last move decides, so releasing below the threshold cancels
                // the refresh.
                if (headerLayout.getState() == LoadingLayoutState.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    headerLayout.setState(LoadingLayoutState.RESET);
                    smoothScrollTo(0);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }
}
