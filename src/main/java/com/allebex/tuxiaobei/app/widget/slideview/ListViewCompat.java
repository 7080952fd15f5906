/*
 * On each down it finds the visible row under the finger and, if that row is a SlideItemView,
 * feeds it every event of the gesture before the list sees it. While the row stays clickable, the
 * list gets the same event as usual. Once canClick turns false, the list gets a single synthetic
 * ACTION_CANCEL and the rest of the gesture is consumed here.
 */
package com.allebex.tuxiaobei.app.widget.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows are SlideItemViews: each touch goes to the row under the finger first; once
 * that row slides, the list gets a cancel and no more of the gesture.
 */
public class ListViewCompat extends ListView {
    private SlideItemView touchedItem;
    /**
     * This ensures the cancel is sent once per gesture; it is cleared on each down.
     */
    private boolean cancelSent;

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelSent = false;
            touchedItem = null;
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != INVALID_POSITION) {
                // The adapter position minus the first visible position gives the child index
                // among the views on screen.
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SlideItemView) {
                    touchedItem = (SlideItemView) child;
                }
            }
        }
        if (touchedItem != null) {
            touchedItem.onRequireTouchEvent(event);
            if (!touchedItem.canClick()) {
                if (!cancelSent) {
                    cancelSent = true;
                    // obtain copies the event so its action can change without altering the row's
                    // copy. The copy is recycled after dispatch.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Consuming the event keeps list scrolling and item clicks out of a slide.
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
