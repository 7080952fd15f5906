/*
 * A Dialog subclass that adds nothing beyond passing its context and theme resource to Dialog.
 */
package com.allebex.tuxiaobei.app.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义弹出框（该弹出框采用{@link android.app.Dialog}实现）。
 */
public class CustomDialog extends Dialog {
    /**
     * 构造函数。
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}
