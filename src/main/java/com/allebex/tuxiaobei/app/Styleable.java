package com.allebex.tuxiaobei.app;

/**
 * Attribute sets the widgets read by index; res/values/attrs_widget.xml declares them in that
 * index order.
 */
public final class Styleable {
    /** [0] android:thumb, [1] android:thumbOffset */
    public static final int[] SeekBar = R.styleable.SeekBar;

    /** [0] max, [1] progress, [2] secondaryProgress, [3] progressDrawable, [4] minHeight, [5] maxHeight, [6] minWidth, [7] maxWidth */
    public static final int[] VerticalProgressBar = R.styleable.VerticalProgressBar;
}
