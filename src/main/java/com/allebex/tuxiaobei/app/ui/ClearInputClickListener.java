package com.allebex.tuxiaobei.app.ui;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener
{
    final FeedBackActivity activity;

    ClearInputClickListener(FeedBackActivity paramFeedBackActivity) {
        activity = paramFeedBackActivity;
    }

    /**
     * Clearing triggers onTextChanged with length 0, which leaves the counter alone, so it is
     * reset here.
     */
    @Override
    public void onClick(View v) {

        activity.feedbackMsg.setText("");
        activity.textLimitView.setText("0/" + activity.maxLength);
    }
}
