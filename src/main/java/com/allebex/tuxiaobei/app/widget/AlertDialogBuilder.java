/*
 * Collects a title, a message, up to two button labels with listeners and an optional content
 * view, then builds a CustomDialog from the dialog_alert layout. The setters only store values and
 * return the builder for chaining, so they may be called in any order. create inflates the layout,
 * fills in the title and message, binds each button through bindButton and adds the content view.
 * show does the same and then displays the dialog.
 */
package com.allebex.tuxiaobei.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;

public class AlertDialogBuilder {
    private CharSequence title;
    private CharSequence message;

    private CharSequence leftText;
    private CharSequence rightText;

    private DialogInterface.OnClickListener leftListener;
    private DialogInterface.OnClickListener rightListener;

    /**
     * Used both to inflate the layout in create and to resolve button label ids when setLeftButton
     * or setRightButton is called.
     */
    private Context context;

    private View contentView;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * 绑定按钮处理
     *
     * @param defaultView
     * @param button
     * @param btnId
     * @param dialog
     * @param clickListener
     * @return 绑定成功返回true, 失败返回false
     */
    private boolean bindButton(final View defaultView, final CharSequence button,
                               final int btnId, final Dialog dialog,
                               final DialogInterface.OnClickListener clickListener) {
        // A null or empty label skips the button entirely and returns false, leaving the button as
        // the layout defines it.
        if (!TextUtils.isEmpty(button)) {
            Button btn = (Button) defaultView.findViewById(btnId);
            btn.setText(button);

            // Button click listeners
            if (clickListener != null) {
                // ButtonClickListener only forwards the click, so a given listener is responsible
                // for closing the dialog itself.
                btn.setOnClickListener(new ButtonClickListener(this, btnId, clickListener, dialog));
            } else {
                // Without a listener the button cancels and dismisses the dialog.
                btn.setOnClickListener(new DismissClickListener(this, dialog));
            }
            // The vertical divider is shown only when the right button is bound, so a lone left
            // button has no separator.
            if (btnId == R.id.right_button) {
                View divider = defaultView.findViewById(R.id.dialog_split_v);
                divider.setVisibility(View.VISIBLE);
            }
            btn.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public CustomDialog create() {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);

        View defaultView = inflater.inflate(R.layout.dialog_alert, null);
        // Inflating with a null parent leaves the root without layout params, so they are set
        // here: full width, height wrapped to content.
        defaultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleTv = (TextView)defaultView.findViewById(R.id.dialog_title);
        // The title is set with no emptiness check, unlike the message below.
        titleTv.setText(title);
        
        // When the message is null or empty, the message view keeps its inflated content.
        if (!TextUtils.isEmpty(message)) {
            TextView messageTv = (TextView)defaultView.findViewById(R.id.dialog_message);
            messageTv.setText(message);
        }

        int validButtons = 0;
        validButtons += bindButton(defaultView, leftText, R.id.left_button, dialog, leftListener) ? 1 : 0;
        validButtons += bindButton(defaultView, rightText, R.id.right_button, dialog, rightListener) ? 1 : 0;

        // The custom content frame is made visible only when a content view is present.
        if (contentView != null) {
            // 显示自定义内容
            FrameLayout contentLayout = (FrameLayout) defaultView.findViewById(R.id.dialog_content_view);
            contentLayout.addView(contentView);
            contentLayout.setVisibility(View.VISIBLE);
        }

        dialog.setContentView(defaultView);
        return dialog;
    }

    public AlertDialogBuilder setLeftButton(int titleId,
            DialogInterface.OnClickListener listener) {
        // The label is resolved at once, so an unknown resource id fails here rather than in
        // create.
        this.leftText = context.getText(titleId);
        this.leftListener = listener;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Each call builds a new dialog, so two calls give two separate dialogs.
     */
    public CustomDialog show() {
        CustomDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public AlertDialogBuilder setRightButton(int titleId,
            DialogInterface.OnClickListener listener) {
        this.rightText = context.getText(titleId);
        this.rightListener = listener;
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }
}
