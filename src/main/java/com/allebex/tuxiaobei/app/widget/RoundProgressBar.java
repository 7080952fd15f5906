/*
 * View that strokes a full background ring and, over it, a foreground arc whose sweep is the
 * progress times 360 degrees, inside the largest square that fits the padded area.
 */
package com.allebex.tuxiaobei.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.allebex.tuxiaobei.app.R;

/**
 * A ring that fills clockwise from the top with the progress, a fraction from 0 to 1.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.5 draws a full ring and -0.2 an empty one.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the path, so insetting by half the width keeps the ring's outer
        // edge inside the square.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square in the padded area: a 200x100 view with no padding gets size 100 and
        // left 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        paint.setColor(getResources().getColor(R.color.round_progress_bg));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.round_progress_fg));
        // -90 degrees is 12 o'clock; progress 0.25 sweeps 90 degrees to 3 o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
