/*
 * Checks the feedback form before sending it. Over the length limit it shows the limit, for
 * example 字数不能超过200字 when maxLength is 200; with empty feedback it asks for input; otherwise it
 * calls submitFeedback.
 */
package com.allebex.tuxiaobei.app.ui;

import android.util.Log;
import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
    final FeedBackActivity activity;

    SubmitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // overLimit is true only while the text is over maxLength.
        if (activity.overLimit) {
            activity.showToast(new StringBuilder("字数不能超过").append(activity.maxLength).append("字").toString());
            return;
        }

        // Both fields are trimmed, so feedback made only of spaces counts as empty; contact may
        // stay empty.
        String input = activity.feedbackMsg.getText()
                .toString()
                .trim();
        String contact = activity.contactInput.getText()
                .toString()
                .trim();
        Log.e("input|contact", new StringBuilder().append(input).append("|").append(contact).toString());
        if (input.length() == 0) {
            activity.showToast("请填写反馈信息");
        } else {
            activity.submitFeedback(input, contact);
        }
    }
}
