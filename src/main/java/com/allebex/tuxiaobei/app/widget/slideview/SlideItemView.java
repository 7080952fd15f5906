/*
 * Keeps the row's horizontal scroll between 0 and right_holder's width, so the content shifts left
 * and the holder comes into view. onRequireTouchEvent tracks each gesture. Once a drag passes the
 * slop and is more horizontal than vertical, it marks sliding, drops clickable and reports state
 * 1. Later moves scroll the row, and release settles it fully open or closed by the halfway rule,
 * reporting 2 or 0. Animations run through the Scroller in computeScroll.
 */
package com.allebex.tuxiaobei.app.widget.slideview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.allebex.tuxiaobei.app.R;

/**
 * A list row that slides left under a horizontal drag to show the view right_holder beside its
 * content. ListViewCompat hands it the touch events.
 */
public class SlideItemView extends LinearLayout {
    private final FrameLayout contentHolder;
    private final View rightHolder;
    private final Scroller scroller;
    private final int touchSlop;
    private SlideListener slideListener;
    private float downX;
    private float downY;
    private float lastX;
    private boolean sliding;
    /**
     * This is cleared when a slide starts and restored only on the next down.
     */
    private boolean clickable = true;

    public SlideItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The layout is inflated into this horizontal row, so its children sit side by side.
        LayoutInflater.from(context).inflate(R.layout.layout_slide_item, this);
        contentHolder = (FrameLayout) findViewById(R.id.id_slide_content);
        rightHolder = findViewById(R.id.right_holder);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentView(View view) {
        contentHolder.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    /** Shuts the row at once, without telling the listener. */
    public void reset() {
        scroller.abortAnimation();
        // clickable is left unchanged; the next down restores it.
        sliding = false;
        scrollTo(0, 0);
    }

    public void close() {
        smoothScrollTo(0);
        // The listener is told 0 at once, before the closing animation ends.
        notifyState(0);
    }

    public boolean isSliding() {
        // A running settle animation counts as sliding.
        return sliding || !scroller.isFinished();
    }

    /** False once the current touch has slid the row. */
    public boolean canClick() {
        return clickable;
    }

    void onRequireTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Aborting stops a settle animation where it is, so a new drag continues from the
                // current scroll.
                scroller.abortAnimation();
                downX = x;
                lastX = x;
                downY = event.getY();
                sliding = false;
                clickable = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8, a move of dx 20 and dy 5 starts a slide; dx 5 and dy 20 does
                // not.
                if (!sliding && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(event.getY() - downY)) {
                    sliding = true;
                    clickable = false;
                    notifyState(1);
                }
                if (sliding) {
                    // Moving the finger left raises scrollX. From 0, a 30 px leftward move gives
                    // 30, clamped to 0 through the holder's width.
                    int scrollX = getScrollX() - (int) (x - lastX);
                    scrollTo(Math.max(0, Math.min(rightHolder.getWidth(), scrollX)), 0);
                }
                // This is updated on every move, even before sliding, so the first slide step uses
                // only the latest delta rather than all travel since the down.
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // With a holder 200 wide, the half is 100: a scroll of 101 opens the row and
                    // 100 closes it.
                    boolean open = getScrollX() > rightHolder.getWidth() / 2;
                    smoothScrollTo(open ? rightHolder.getWidth() : 0);
                    notifyState(open ? 2 : 0);
                }
                break;
        }
    }

    private void notifyState(int state) {
        if (slideListener != null) {
            slideListener.onSlideStateChanged(this, state);
        }
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        // The animation runs 200 ms from the current scroll to the target. For example, 150 to 0
        // moves by -150.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
