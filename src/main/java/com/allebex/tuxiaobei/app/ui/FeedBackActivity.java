/*
 * Builds the feedback screen and sends its contents. onCreate finds the message, contact, counter
 * and submit views, gives the message field a TextLengthWatcher, and hooks up the submit, clear
 * and back controls. submitFeedback posts the fields msg and contact to FEEDBACK_URL through
 * HttpHelper, and FeedBackResponseHandler receives the reply.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.loopj.android.http.RequestParams;

/**
 * Feedback form: a message of at most maxLength characters and an optional contact, posted to the
 * app's server.
 */
public class FeedBackActivity extends BaseActivity {
    static final String FEEDBACK_URL = "https://app.lelebao.example/action/app-general-feedback.php";

    EditText feedbackMsg;
    EditText contactInput;
    TextView textLimitView;
    View submitButton;
    int maxLength = 200;
    /** True while the message is over maxLength. */
    boolean overLimit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback_activity);
        applyStatusBarColor(R.drawable.status_bar_bg2, null);
        feedbackMsg = (EditText) findViewById(R.id.et_feedback_msg);
        contactInput = (EditText) findViewById(R.id.et_feedback_contact);
        textLimitView = (TextView) findViewById(R.id.tv_text_limit);
        submitButton = findViewById(R.id.btn_feedback_submit);
        // The counter starts as maxLength/maxLength, which is 200/200 with the default, while the
        // message is still empty.
        textLimitView.setText(maxLength + "/" + maxLength);
        // Submit starts disabled, matching the empty message field.
        submitButton.setEnabled(false);
        feedbackMsg.addTextChangedListener(new TextLengthWatcher(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        findViewById(R.id.iv_feedback_clear).setOnClickListener(new ClearInputClickListener(this));
        findViewById(R.id.ly_back).setOnClickListener(new FeedBackBackListener(this));
    }

    void submitFeedback(String text, String contact) {
        // The loading dialog opens before the post is queued, so it is already showing when the
        // reply arrives.
        showLoadingDialog(context);
        RequestParams params = new RequestParams();
        params.put("msg", text);
        params.put("contact", contact);
        HttpHelper.getInstance().post(FEEDBACK_URL, params, new FeedBackResponseHandler(this));
    }
}
