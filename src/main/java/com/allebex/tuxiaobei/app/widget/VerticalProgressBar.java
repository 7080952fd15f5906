/*
 * Draws a progress bar that fills from bottom to top. It converts a styled progress drawable into
 * horizontally clipped layers and draws it rotated by -90 degrees. The constructors chain to one
 * that applies defaults, reads styled attributes and runs the setters while postInvalidate is
 * suppressed. setProgress, setSecondaryProgress and setMax clamp values to 0..max and map
 * progress/max onto drawable levels 0..10000 of the matching layer. Measurement, bounds and
 * drawing all swap width and height to match the rotation, and saved state carries both progress
 * values.
 */
package com.allebex.tuxiaobei.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.Styleable;

/**
 * Progress fields are read and written under the instance lock through the synchronized getters
 * and setters.
 */
@RemoteViews.RemoteView
public class VerticalProgressBar extends View {
    private Drawable progressDrawable;
    private int max;
    /**
     * Checked by invalidateDrawable; while true, drawable invalidation requests are ignored.
     */
    private boolean suppressInvalidate;
    private int progress;
    private int secondaryProgress;
    /**
     * Id of the constructing thread, recorded before any setter runs.
     */
    private long uiThreadId;
    /**
     * Pixel limits applied to the drawable's intrinsic size in onMeasure; initDefaults sets them,
     * and attributes may override them.
     */
    int minHeight;
    int maxHeight;
    int minWidth;
    int maxWidth;
    /**
     * First bitmap met while converting the drawable; later bitmaps do not replace it.
     */
    Bitmap bitmap;
    /**
     * True while the constructor runs the setters, so their postInvalidate calls are skipped.
     */
    private boolean initializing;

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.style.VerticalProgressBar);
    }

    /**
     * initDefaults runs first because the current field values serve as fallbacks for the
     * attributes read below.
     */
    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle);
        this.uiThreadId = Thread.currentThread().getId();
        this.initDefaults();
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.VerticalProgressBar, defStyle, styleRes);
        this.initializing = true;
        Drawable drawable = a.getDrawable(R.styleable.VerticalProgressBar_progressDrawable);
        if (drawable != null) {
            // The drawable is installed before the size attributes are read, so a maxHeight raised
            // to the drawable's minimum height survives unless the maxHeight attribute is set.
            this.setProgressDrawable(this.toVerticalDrawable(drawable, false));
        }

        this.minHeight = a.getDimensionPixelSize(R.styleable.VerticalProgressBar_minHeight, this.minHeight);
        this.maxHeight = a.getDimensionPixelSize(R.styleable.VerticalProgressBar_maxHeight, this.maxHeight);
        this.minWidth = a.getDimensionPixelSize(R.styleable.VerticalProgressBar_minWidth, this.minWidth);
        this.maxWidth = a.getDimensionPixelSize(R.styleable.VerticalProgressBar_maxWidth, this.maxWidth);
        // max is set before progress so the styled progress is clamped against the styled max.
        this.setMax(a.getInt(R.styleable.VerticalProgressBar_max, this.max));
        this.setProgress(a.getInt(R.styleable.VerticalProgressBar_progress, this.progress));
        this.setSecondaryProgress(a.getInt(R.styleable.VerticalProgressBar_secondaryProgress, this.secondaryProgress));
        this.initializing = false;
        a.recycle();
    }

    /**
     * Layers are rebuilt recursively. Only the progress and secondaryProgress layers are wrapped
     * so their level controls the visible part.
     */
    private Drawable toVerticalDrawable(Drawable drawable, boolean forProgress) {
        Drawable res;
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int count = layerDrawable.getNumberOfLayers();
            Drawable[] drawables = new Drawable[count];

            for (int i = 0; i < count; ++i) {
                int id = layerDrawable.getId(i);
                // Only layers whose id is progress or secondaryProgress are converted with
                // forProgress true, so background layers are not clipped.
                drawables[i] = this.toVerticalDrawable(layerDrawable.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }

            LayerDrawable verticalLayers = new LayerDrawable(drawables);
            res = verticalLayers;

            // Layer ids are copied so updateProgress can still find the progress layers by id.
            for (int i = 0; i < count; ++i) {
                verticalLayers.setId(i, layerDrawable.getId(i));
            }
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (this.bitmap == null) {
                this.bitmap = bitmap;
            }

            ShapeDrawable shapeDrawable = new ShapeDrawable(this.getDrawableShape());
            // The shader repeats the bitmap along the drawable's x axis, which becomes the bar's
            // length after rotation, and clamps the other axis.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            res = shapeDrawable;
            if (forProgress) {
                // Clipping from the left along x means level 0 shows nothing and 10000 shows the
                // full length; after the -90 degree rotation the left edge is at the bottom, so
                // the bar grows upward.
                res = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            }
        } else {
            if (drawable instanceof StateListDrawable) {
                // A state list cannot be converted, so construction fails with this exception.
                throw new IllegalArgumentException("Can not use StateListDrawable in vertical progress bar!");
            }

            // Any other drawable is used unchanged and is not clipped.
            res = drawable;
        }

        return res;
    }

    private void initDefaults() {
        this.max = 100;
        this.progress = 0;
        this.secondaryProgress = 0;
        this.minHeight = 24;
        this.maxHeight = 48;
        this.minWidth = 24;
        this.maxWidth = 48;
    }

    /**
     * Padding is removed first: width 60 with 5 px left and right padding leaves 50, which becomes
     * the drawable's height.
     */
    private void updateDrawableBounds(int w, int h) {
        w -= this.getPaddingRight() + this.getPaddingLeft();
        h -= this.getPaddingBottom() + this.getPaddingTop();
        // Width and height are swapped because the drawable is drawn rotated.
        if (this.progressDrawable != null) {
            this.progressDrawable.setBounds(0, 0, h, w);
        }

    }

    private synchronized void refreshProgress(int id, int progress, boolean fromUser) {
        // Level updates apply only on the creating thread; calls from other threads still change
        // the stored value but leave the drawable as it was.
        if (this.uiThreadId == Thread.currentThread().getId()) {
            this.updateProgress(id, progress, fromUser, true);
        }

    }

    private synchronized void updateProgress(int id, int progress, boolean fromUser, boolean callBackToApp) {
        // Fraction of max: progress 25 of max 100 gives 0.25 and level 2500; a max of 0 gives
        // scale 0.
        float scale = this.max > 0 ? (float) progress / (float) this.max : 0.0F;
        if (this.progressDrawable != null) {
            Drawable d = this.progressDrawable;
            if (d instanceof LayerDrawable) {
                // Only the layer with the given id gets the level; if there is no such layer, the
                // whole drawable is used instead.
                d = ((LayerDrawable) d).findDrawableByLayerId(id);
            }

            if (d == null) {
                d = this.progressDrawable;
            }

            d.setLevel((int) (scale * 10000.0F));
        } else {
            // Without a drawable there is no level to set, so the view is just redrawn.
            this.invalidate();
        }

        // Only primary progress reaches onProgressChanged, and setProgressDrawable turns it off
        // while reapplying levels.
        if (callBackToApp && id == android.R.id.progress) {
            this.onProgressChanged(scale, fromUser);
        }

    }

    private void updateDrawableState() {
        int[] state = this.getDrawableState();
        if (this.progressDrawable != null && this.progressDrawable.isStateful()) {
            this.progressDrawable.setState(state);
        }

    }

    /**
     * Empty hook that receives the progress fraction and whether the user made the change.
     */
    void onProgressChanged(float scale, boolean fromUser) {
    }

    synchronized void setProgressInternal(int progress, boolean fromUser) {
        // Clamped to 0..max: with max 100, -5 becomes 0 and 150 becomes 100; an unchanged value
        // triggers no update.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > this.max) {
            progress = this.max;
        }

        if (progress != this.progress) {
            this.progress = progress;
            this.refreshProgress(android.R.id.progress, this.progress, fromUser);
        }

    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        this.updateDrawableState();
    }

    Shape getDrawableShape() {
        // Eight values give x and y radii of 5 px for each of the four corners, with no inner
        // rectangle.
        float[] roundedCorners = new float[]{5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
        return new RoundRectShape(roundedCorners, null, null);
    }

    public synchronized int getMax() {
        return this.max;
    }

    public synchronized int getProgress() {
        return this.progress;
    }

    public Drawable getProgressDrawable() {
        return this.progressDrawable;
    }

    public synchronized int getSecondaryProgress() {
        return this.secondaryProgress;
    }

    public void invalidateDrawable(Drawable dr) {
        if (!this.suppressInvalidate) {
            if (this.verifyDrawable(dr)) {
                // The drawable's bounds are shifted by scroll and padding to give the dirty area
                // in view coordinates.
                Rect dirty = dr.getBounds();
                int scrollX = this.getScrollX() + this.getPaddingLeft();
                int scrollY = this.getScrollY() + this.getPaddingTop();
                this.invalidate(dirty.left + scrollX, dirty.top + scrollY, dirty.right + scrollX, dirty.bottom + scrollY);
            } else {
                // Any drawable other than the progress drawable is left to View.
                super.invalidateDrawable(dr);
            }

        }
    }

    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = this.progressDrawable;
        if (d != null) {
            // After rotate(-90) then translate, drawable point (x, y) lands at view (y +
            // paddingLeft, height - paddingBottom - x). So x = 0 is the inner bottom edge and x
            // grows upward: height 200 and paddingBottom 10 put x = 0 at y = 190.
            canvas.save();
            canvas.rotate(-90.0F);
            canvas.translate(-(this.getHeight() - this.getPaddingBottom()),
                    this.getPaddingLeft());
            d.draw(canvas);
            canvas.restore();
        }

    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = this.progressDrawable;
        int dh = 0;
        int dw = 0;
        if (d != null) {
            // Intrinsic size is clamped into min..max: intrinsic height 100 with limits 24 and 48
            // gives 48. Without a drawable both stay 0, so only padding counts.
            dh = Math.max(this.minHeight, Math.min(this.maxHeight, d.getIntrinsicHeight()));
            dw = Math.max(this.minWidth, Math.min(this.maxWidth, d.getIntrinsicWidth()));
        }

        this.updateDrawableState();
        // The drawable is rotated, so its height gives the view's width and vice versa.
        dh += this.getPaddingLeft() + this.getPaddingRight();
        dw += this.getPaddingTop() + this.getPaddingBottom();
        this.setMeasuredDimension(resolveSize(dh, widthMeasureSpec), resolveSize(dw, heightMeasureSpec));
    }

    public void onRestoreInstanceState(Parcelable state) {
        // The state is cast to ProgressSavedState, so it must come from onSaveInstanceState;
        // restored values are clamped by the current max.
        ProgressSavedState ss = (ProgressSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.setProgress(ss.progress);
        this.setSecondaryProgress(ss.secondaryProgress);
    }

    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ProgressSavedState ss = new ProgressSavedState(superState);
        ss.progress = this.progress;
        ss.secondaryProgress = this.secondaryProgress;
        return ss;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.updateDrawableBounds(w, h);
    }

    public void postInvalidate() {
        // Redraws posted while the constructor is still initializing are dropped.
        if (!this.initializing) {
            super.postInvalidate();
        }

    }

    public synchronized void setMax(int max) {
        // A negative max becomes 0. On a change the view redraws, progress drops to the new max if
        // above it, and the progress level is recomputed for the new scale.
        if (max < 0) {
            max = 0;
        }

        if (max != this.max) {
            this.max = max;
            this.postInvalidate();
            if (this.progress > max) {
                this.progress = max;
            }

            this.refreshProgress(android.R.id.progress, this.progress, false);
        }

    }

    public synchronized void setProgress(int progress) {
        this.setProgressInternal(progress, false);
    }

    public void setProgressDrawable(Drawable d) {
        boolean needUpdate = false;
        // The replaced drawable loses its callback so it no longer invalidates this view.
        if (this.progressDrawable != null && d != this.progressDrawable) {
            this.progressDrawable.setCallback(null);
            needUpdate = true;
        }

        if (d != null) {
            d.setCallback(this);
            // maxHeight grows to the drawable's minimum height and a new layout is requested, so
            // onMeasure does not clamp the drawable below that height.
            int drawableHeight = d.getMinimumHeight();
            if (drawableHeight > this.maxHeight) {
                this.maxHeight = drawableHeight;
                this.requestLayout();
            }
        }

        this.progressDrawable = d;
        this.postInvalidate();
        // Bounds, state and both levels are reapplied only when a different earlier drawable was
        // replaced; installing the first drawable skips this step.
        if (needUpdate) {
            this.updateDrawableBounds(this.getWidth(), this.getHeight());
            this.updateDrawableState();
            this.updateProgress(android.R.id.progress, this.progress, false, false);
            this.updateProgress(android.R.id.secondaryProgress, this.secondaryProgress, false, false);
        }

    }

    public synchronized void setSecondaryProgress(int secondaryProgress) {
        // Same clamping as primary progress, but the update targets the secondaryProgress layer.
        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        }

        if (secondaryProgress > this.max) {
            secondaryProgress = this.max;
        }

        if (secondaryProgress != this.secondaryProgress) {
            this.secondaryProgress = secondaryProgress;
            this.refreshProgress(android.R.id.secondaryProgress, this.secondaryProgress, false);
        }

    }

    public void setVisibility(int v) {
        // Only a real change of visibility is passed on to View.
        if (this.getVisibility() != v) {
            super.setVisibility(v);
        }

    }

    protected boolean verifyDrawable(Drawable who) {
        // Accepting the progress drawable lets its invalidations use this class's own
        // invalidateDrawable handling.
        return who == this.progressDrawable || super.verifyDrawable(who);
    }
}
