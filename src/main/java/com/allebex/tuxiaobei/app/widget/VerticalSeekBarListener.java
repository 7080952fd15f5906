package com.allebex.tuxiaobei.app.widget;

/**
 * Callbacks for a VerticalSeekBar: touch start, each progress change, and touch end.
 */
public interface VerticalSeekBarListener {
    /**
     * 通知用户已经开始触摸。
     * @param seekBar 已被触摸的拖动条。
     */
    void onStartTrackingTouch(VerticalSeekBar seekBar);

    /**
     * 通知进度级别已经改变。
     * @param seekBar 已更改的拖动条。
     * @param progress 当前的进度级别。
     * @param fromUser 如果这种改变是由用户发起的话为 true。
     */
    void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

    /**
     * 通知用户已经完成了触摸的动作。
     * @param seekBar 拖动条完成了触控动作。
     */
    void onStopTrackingTouch(VerticalSeekBar seekBar);
}
