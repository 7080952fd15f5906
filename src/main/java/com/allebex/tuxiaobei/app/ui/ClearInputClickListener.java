package com.allebex.tuxiaobei.app.ui;

import android.view.View;

import com.allebex.tuxiaobei.app.R;

class ClearInputClickListener implements View.OnClickListener
{
    final FeedBackActivity activity;

    ClearInputClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * Clearing triggers onTextChanged with length 0, which leaves the counter alone, so it is
     * reset here to all characters remaining, in its normal colour.
     */
    @Override
    public void onClick(View v) {

        activity.feedbackMsg.setText("");
        activity.textLimitView.setText(activity.maxLength + "/" + activity.maxLength);
        activity.textLimitView.setTextColor(activity.getResources().getColor(R.color.text_limit_normal));
    }
}
