/*
 * Updates the feedback form while typing. The counter shows characters left out of maxLength,
 * submit is enabled only for non-empty text within the limit, and overLimit is set for
 * SubmitClickListener to check.
 */
package com.allebex.tuxiaobei.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.allebex.tuxiaobei.app.R;

class TextLengthWatcher implements TextWatcher
{
    final FeedBackActivity activity;

    TextLengthWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

       // Leading and trailing spaces are not counted, so "  ab  " counts as 2.
       int textLength = s.toString().trim().length();
        // Empty text only disables submit; the counter, its colour and overLimit keep their last
        // values.
        if (textLength == 0) {
            activity.submitButton.setEnabled(false);
            return;
        }
        else if (textLength <= activity.maxLength) {
            activity.overLimit = false;
            activity.textLimitView.setText(new StringBuilder().append(activity.maxLength - textLength).append("/").append(activity.maxLength).toString());
            activity.textLimitView.setTextColor(activity.getResources().getColor(R.color.text_limit_normal));
            activity.submitButton.setEnabled(true);
            return;
        }
        else {
            // Over the limit the counter goes negative, for example "-5/200" for 205 characters.
            // overLimit makes SubmitClickListener refuse.
            activity.overLimit = true;
            activity.textLimitView.setText(new StringBuilder().append(activity.maxLength - textLength).append("/").append(activity.maxLength).toString());
            activity.textLimitView.setTextColor(activity.getResources().getColor(R.color.text_color_red));
            activity.submitButton.setEnabled(false);
        }
    }
}
