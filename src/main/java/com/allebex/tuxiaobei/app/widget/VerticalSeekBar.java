/*
 * Forwards AbstractSeekBar's progress and touch hooks to an optional VerticalSeekBarListener. Each
 * hook calls the superclass first, so its own handling runs before the listener hears of the
 * change; with no listener set, only the superclass work happens.
 */
package com.allebex.tuxiaobei.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical seek bar that reports touch start, progress changes and touch end to a
 * VerticalSeekBarListener.
 */
public class VerticalSeekBar extends AbstractSeekBar {
    private VerticalSeekBarListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSeekBarChangeListener(VerticalSeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    void onProgressChanged(float scale, boolean fromUser) {
        super.onProgressChanged(scale, fromUser);
        if (listener != null) {
            // The listener receives getProgress(), not the scale passed to this hook.
            listener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    void onStartTrackingTouch() {
        super.onStartTrackingTouch();
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    void onStopTrackingTouch() {
        super.onStopTrackingTouch();
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
