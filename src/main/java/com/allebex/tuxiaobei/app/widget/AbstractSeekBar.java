package com.allebex.tuxiaobei.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.Styleable;

/**
 * Base for a vertical seek bar. The bar is drawn rotated by -90 degrees, so the view's height is
 * the track length and its width is the bar thickness. Touch maps the bottom to 0 and the top to
 * max.
 */
public abstract class AbstractSeekBar extends VerticalProgressBar {

    // Added to the progress computed from a touch inside the track
    float touchProgressOffset;

    /**
     * A Drawable object that is associated with the seek bar. Will be drawn center on the progress portion of this seek bar.
     * 
     * @see #setThumb(Drawable)
     * @see #getThumb()
     */
    private Drawable thumb;

    /**
     * setThumb resets this to half the thumb's intrinsic width. positionThumb lengthens the travel
     * by twice this value, and onDraw shifts the thumb by it.
     */
    private int thumbOffset;

    /* package */boolean touchEnabled = true;

    /**
     * The increment used for key presses.
     */
    private int keyProgressIncrement = 1;

    /**
     * When disabled, the progress drawable alpha becomes (int)(255 * 0.5) = 127.
     */
    private float disabledAlpha;

    /**
     * The threshold at which a motion will be considered tracking instead of scrolling
     */
    private int touchSlop;

    /**
     * Set by onStartTrackingTouch on down, or on a move past touchSlop. Cleared by
     * onStopTrackingTouch on up or cancel. Decides whether ACTION_MOVE moves the progress.
     */
    private boolean isDragging;

    private float touchDownX;

    public AbstractSeekBar(Context context) {
        this(context, null);
    }

    public AbstractSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setThumb runs before the offset is read, so the default offset is half the thumb width. For
     * example, a 40px thumb gives a default of 20.
     */
    public AbstractSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 定义自己的样式
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.SeekBar, defStyle, R.style.VerticalProgressBar);

        setThumb(array.getDrawable(R.styleable.SeekBar_android_thumb));

        setThumbOffset(array.getDimensionPixelOffset(R.styleable.SeekBar_android_thumbOffset, getThumbOffset()));

        // Recycled only after both attributes are read; the array must not be used after this.
        array.recycle();

        disabledAlpha = 0.5f;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * w is the bar thickness and h is the track length. Bounds are set in rotated space, where x
     * runs along the track (0 to bottom - top) and y runs across the thickness.
     */
    private void updateDrawableBounds(int w, int h) {

        // onDraw will translate the canvas so we draw starting at 0,0
        // 底部位置
        int bottom = h - getPaddingBottom();
        // 顶部padding
        int top = getPaddingTop();

        Drawable d = getProgressDrawable();

        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        // The max height does not incorporate padding, whereas the width
        // parameter does (the bar is drawn rotated)
        int trackHeight = Math.min(maxHeight, w - getPaddingLeft() - getPaddingRight());

        // Apply offset to whichever item is taller.
        int thumbOffset;
        // Half the size difference, used to centre the shorter item. A 30px thumb on a 10px track
        // gives 10. In the else branch it is negated, so the offset stays non-negative.
        int gapForCenteringTrack = (thumbHeight - trackHeight) / 2;
        // Fraction in 0..1. A max of 0 yields 0 instead of dividing by zero.
        float scale = getMax() > 0 ? (float) getProgress() / (float) getMax() : 0;

        if (thumbHeight > trackHeight) {
            if (thumb != null) {
                positionThumb(h, thumb, scale, 0);
            }
            thumbOffset = gapForCenteringTrack;

            if (d != null) {
                d.setBounds(0, thumbOffset, bottom - top, w - getPaddingRight() - thumbOffset - getPaddingLeft());
            }

        } else {
            if (d != null) {
                d.setBounds(0, 0, bottom - top, w - getPaddingRight() - getPaddingLeft());
            }
            thumbOffset = -gapForCenteringTrack;

            if (thumb != null) {
                positionThumb(h, thumb, scale, thumbOffset);
            }
        }
    }

    /**
     * The parameter w is the track length, that is, the view height. An offset of
     * Integer.MIN_VALUE keeps the previous top and bottom, so only the position along the track
     * changes. Example: height 200, no padding, a 40px thumb and the field thumbOffset 20 give
     * available 200. A scale of 0.5 then puts the thumb at 100.
     */
    private void positionThumb(int w, Drawable thumb, float scale, int offset) {
        int available = w - getPaddingTop() - getPaddingBottom();
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();
        // The extra space for the thumb to move on the track
        available += thumbOffset * 2 - thumbWidth;
        int thumbPos = (int) (scale * available);

        int top, bottom;
        if (offset == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = offset;
            bottom = offset + thumbHeight;
        }
        thumb.setBounds(thumbPos, top, thumbPos + thumbWidth, bottom);
    }

    /**
     * Y below the bottom padding gives 0, and Y above the top padding gives max. Between them the
     * fraction is measured from the bottom. Example: height 200, paddings 10, y 60 gives scale
     * 130/180 ≈ 0.72. With max 100 that is 72, plus touchProgressOffset, which is added only inside
     * the track. The int cast truncates.
     */
    private void updateProgressFromTouch(MotionEvent event) {

        int w = getHeight();
        float scale;
        float progress = 0;
        int available = w - getPaddingTop() - getPaddingBottom();

        if ((int) event.getY() > w - getPaddingBottom()) {
            scale = 0.0f;
        } else if ((int) event.getY() < getPaddingTop()) {
            scale = 1.0f;
        } else {
            scale = (float) (w - getPaddingBottom() - (int) event.getY()) / (float) available;
            progress += touchProgressOffset;
        }

        int max = getMax();
        progress += scale * max;
        setProgressInternal((int) progress, true);
    }

    /**
     * Stops scrolling parents from taking over the gesture once dragging starts.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void onStartTrackingTouch() {
        isDragging = true;
    }

    /**
     * floatProgress is used directly as the 0..1 scale for the thumb position.
     */
    @Override
    void onProgressChanged(float floatProgress, boolean fromUser) {
        super.onProgressChanged(floatProgress, fromUser);
        
        Drawable thumb = this.thumb;
        if (thumb != null) {
            positionThumb(getHeight(), thumb, floatProgress, Integer.MIN_VALUE);
            invalidate();
        }
    }

    void onStopTrackingTouch() {
        isDragging = false;
    }

    void onKeyProgressChanged() {}


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setAlpha(isEnabled() ? 0xFF : (int) (0xFF * disabledAlpha));
        }

        Drawable thumb = this.thumb;
        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            thumb.setState(state);
        }
    }

    /**
     * 按键调整进度时每次增加的大小，默认为1。
     */
    public int getKeyProgressIncrement() {
        return keyProgressIncrement;
    }

    /**
     * 返回可拖动滑块。
     */
    public Drawable getThumb() {
        return thumb;
    }

    /**
     * <b>Note:</b> The thumb offset is an addition value <b>(expressed in pixels)!</b>
     * 
     * @see #setThumbOffset(int)
     */
    public int getThumbOffset() {
        return thumbOffset;
    }

    /**
     * The rotation makes the thumb bounds' x run up the view. The translate puts x = 0 at the
     * bottom padding edge, shifted by thumbOffset.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (thumb != null) {
            canvas.save();
            canvas.rotate(-90.0f);
            canvas.translate(-(getHeight() - getPaddingBottom() + thumbOffset),
                    getPaddingLeft());
            
            thumb.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * DPAD_LEFT lowers and DPAD_RIGHT raises the progress by keyProgressIncrement. This only
     * happens while the progress is not already at 0 or max; otherwise the key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int progress = getProgress();

            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (progress > 0) {
                    setProgressInternal(progress - keyProgressIncrement, true);
                    onKeyProgressChanged();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (progress < getMax()) {
                    setProgressInternal(progress + keyProgressIncrement, true);
                    onKeyProgressChanged();
                    return true;
                }
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Measured width comes from the drawable's height, raised to the thumb height if that is
     * larger. Measured height comes from the drawable's width. Each is clamped to the min/max
     * limits before padding is added.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getProgressDrawable();

        int dw = 0;
        int dh = 0;
        if (d != null) {
            dh = Math.max(minHeight, Math.min(maxHeight, d.getIntrinsicHeight()));
            dw = Math.max(minWidth, Math.min(maxWidth, d.getIntrinsicWidth()));

            int thumbHeight = (thumb == null) ? 0 : thumb.getIntrinsicHeight();
            // if the thumb is bigger, then make the bar taller
            dh = Math.max(thumbHeight, dh);
        }

        // The bar is drawn rotated, so its height is measured as the view's width
        dh += getPaddingLeft() + getPaddingRight();
        dw += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSize(dh, widthMeasureSpec), resolveSize(dw, heightMeasureSpec));
    }

    /**
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bounds are recomputed on every size change, and this is the only place that happens for
        // the first thumb.
        updateDrawableBounds(w, h);
    }

    /**
     * Returns false when touch or the view is disabled, so the event goes elsewhere. Otherwise
     * every action is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (thumb != null) {
                    invalidate(thumb.getBounds()); // This may be within the padding region
                }
                onStartTrackingTouch();

                // 从界面接受移动、抬起、按下等动作，根据位置变换滑块位置
                updateProgressFromTouch(event);
                // 拖动的时候不响应父亲容器的事件
                disallowParentIntercept();
            break;

        case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    updateProgressFromTouch(event);
                } else {
                    // A move that has not yet become a drag only starts one after X has moved more
                    // than touchSlop from touchDownX.
                    if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                        setPressed(true);
                        if (thumb != null) {
                            invalidate(thumb.getBounds()); // This may be within the padding region
                        }
                        onStartTrackingTouch();

                        // 从界面接受移动、抬起、按下等动作，根据位置变换滑块位置
                        updateProgressFromTouch(event);
                        // 拖动的时候不响应父亲容器的事件
                        disallowParentIntercept();
                    }
                }
            break;

        case MotionEvent.ACTION_UP:
                if (isDragging) {

                    updateProgressFromTouch(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // A release with no drag still applies the release position once, then clears
                    // dragging.
                    onStartTrackingTouch();
                    updateProgressFromTouch(event);
                    onStopTrackingTouch();
                }
                invalidate();
            break;

        // Cancel never changes the progress; it only ends a drag.
        case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
            break;
        }
        return true;
    }

    public void setKeyProgressIncrement(int increment) {
        // Negative increments are stored as their absolute value.
        keyProgressIncrement = increment < 0 ? -increment : increment;
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        // Caps key stepping at about 20 steps. Max 1000 with increment 1 gives round(1000 / 20) =
        // 50. Max 10 keeps 1. Below a max of 10 the rounding can give 0, so the floor of 1
        // applies.
        if (keyProgressIncrement == 0 || getMax() / keyProgressIncrement > 20) {
            // Keep key adjustment to about 20 steps over the whole range
            setKeyProgressIncrement(Math.max(1, Math.round((float) getMax() / 20)));
        }
    }

    /**
     * Sets the thumb that will be drawn at the end of the progress meter within the seekbar.
     * 
     * <p>If the thumb is a valid drawable (i.e. not null), half its width will be used as the new thumb offset (@see {@link #setThumbOffset(int)}).</p>
     * @param thumb Drawable representing the thumb
     */
    public void setThumb(Drawable thumb) {
        // needUpdate is true only when an existing thumb is replaced by a different one. The old
        // thumb's callback is detached, so it no longer invalidates this view.
        boolean needUpdate;
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }

        if (thumb != null) {
            thumb.setCallback(this);
            thumbOffset = thumb.getIntrinsicWidth() / 2;

            // this.thumb still holds the old thumb here, so the size comparison must run before it
            // is reassigned below.
            if (needUpdate &&
                    (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth() ||
                    thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }
        this.thumb = thumb;

        invalidate();

        if (needUpdate) {
            // 更新bounds
            updateDrawableBounds(getWidth(), getHeight());        
            if (thumb != null && thumb.isStateful()) {
                // 更新state
                thumb.setState(getDrawableState());
            }
        }
    }

    /**
     * @see #getThumbOffset()
     */
    public void setThumbOffset(int thumbOffset) {
        // Only redraws. The bounds use the new offset the next time positionThumb runs.
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidations from the thumb's callback redraw this view.
        return who == thumb || super.verifyDrawable(who);
    }
}
