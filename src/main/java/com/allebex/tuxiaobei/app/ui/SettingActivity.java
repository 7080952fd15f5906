/*
 * Settings screen that shows the values stored in TuxiaobeiApplication.settings and lets the user
 * change each one. onCreate binds views and attaches a listener to each checkbox and row.
 * loadSettings then copies the stored values into the widgets and fills in the sleep time label
 * and the app version. The sleep time row opens a bottom popup whose options each get their own
 * listener.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.widget.banner.AutoViewPagerLayout;

public class SettingActivity extends BaseActivity {

    private TuxiaobeiApplication application;
    private ImageView backButton;

    private CheckBox mobileNoticeCheckBox;

    private LinearLayout sleepTimeLayout;
    TextView sleepTimeText;
    PopupWindow sleepTimePopup;

    private LinearLayout feedbackLayout;

    private LinearLayout recommendLayout;

    private LinearLayout aboutLayout;
    private CheckBox autoUpdateCheckBox;
    private Context activityContext = this;
    private TextView aboutUsText;

    private CheckBox eyeshieldCheckBox;
    private CheckBox downloadWifiCheckBox;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_activity);
        application = (TuxiaobeiApplication) getApplication();
        bindViews();
        setupAds();
        bindListeners();
        // Order matters: loadSettings runs after the listeners are attached, so any setChecked
        // that changes a box's state also runs that box's change listener.
        loadSettings();
    }

    private void setupAds() {

    }

    protected void bindViews() {
        backButton = (ImageView) findViewById(R.id.ly_back);
        mobileNoticeCheckBox = (CheckBox) findViewById(R.id.cb_setting_switch_3g_network_nortice);
        autoUpdateCheckBox = (CheckBox) findViewById(R.id.cb_setting_open_auto_update);
        eyeshieldCheckBox = (CheckBox) findViewById(R.id.cb_setting_halfhour_eyeshield_notice);
        sleepTimeLayout = (LinearLayout) findViewById(R.id.ly_setting_sleep_time);
        sleepTimeText = (TextView) findViewById(R.id.tv_setting_sleep_time);
        feedbackLayout = (LinearLayout) findViewById(R.id.ly_setting_feedback);
        recommendLayout = (LinearLayout) findViewById(R.id.ly_setting_tuijian);
        downloadWifiCheckBox = (CheckBox) findViewById(R.id.cb_setting_download_wifi);
        aboutLayout = (LinearLayout) findViewById(R.id.ly_setting_about_us);
        aboutUsText = (TextView) findViewById(R.id.tv_setting_about_us);
        bannerLayout = (AutoViewPagerLayout) findViewById(R.id.adParentLayout);
    }

    protected void bindListeners() {
        backButton.setOnClickListener(new SettingBackListener(this));
        mobileNoticeCheckBox.setOnCheckedChangeListener(new MobileNoticeSwitchListener(this));
        autoUpdateCheckBox.setOnCheckedChangeListener(new AutoUpdateSwitchListener(this));
        eyeshieldCheckBox.setOnCheckedChangeListener(new EyeshieldSwitchListener(this));
        downloadWifiCheckBox.setOnCheckedChangeListener(new DownloadSwitchListener(this));
        sleepTimeLayout.setOnClickListener(new SleepTimeClickListener(this));
        feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        recommendLayout.setOnClickListener(new SettingRecommendClickListener(this));
        aboutLayout.setOnClickListener(new AboutUsClickListener(this));
    }

    /**
     * Copies each stored flag into its checkbox.
     */
    protected void loadSettings() {
        mobileNoticeCheckBox.setChecked(
                TuxiaobeiApplication.settings.isSwitch3gNotice());
        autoUpdateCheckBox.setChecked(
                TuxiaobeiApplication.settings.isAutoUpdate());
        eyeshieldCheckBox.setChecked(
                TuxiaobeiApplication.settings.isHalfHourEyeshieldNotice());
        downloadWifiCheckBox.setChecked(
                TuxiaobeiApplication.settings.isDownloadOverWifi());
        // Sleep minutes of 15, 30, 45, 60 and 120 map to labels; any other value leaves the label
        // as the layout set it.
        if (TuxiaobeiApplication.settings.getSleepMode() == 15) {
            sleepTimeText.setText(R.string.setting_15min);
        } else if (TuxiaobeiApplication.settings.getSleepMode() == 30) {
            sleepTimeText.setText(R.string.setting_30min);
        } else if (TuxiaobeiApplication.settings.getSleepMode() == 45) {
            sleepTimeText.setText(R.string.setting_45min);
        } else if (TuxiaobeiApplication.settings.getSleepMode() == 60) {
            sleepTimeText.setText(R.string.setting_1hour);
        } else if (TuxiaobeiApplication.settings.getSleepMode() == 120) {
            sleepTimeText.setText(R.string.setting_2hour);
        }
        // The version name is looked up for the app's package and shown with a v prefix, so a
        // version name of 2.1 shows as v2.1.
        aboutUsText.setText("v"
                + DensityUtil.getVersionName(activityContext, "com.allebex.tuxiaobei.app"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the sleep time chooser at the bottom of the screen. Each option row gets a listener
     * for its number of minutes, and the cancel row gets one that dismisses the chooser.
     */
    final void showSleepTimePopup() {
        // A new view and a new set of listeners are built on each call.
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.view_pop_select_sleep_time, null);
        TextView item15min = (TextView) popupView.findViewById(R.id.path_popu_item_15min);
        TextView item30min = (TextView) popupView.findViewById(R.id.path_popu_item_30min);
        TextView item45min = (TextView) popupView.findViewById(R.id.path_popu_item_45min);
        TextView itemcancel = (TextView) popupView.findViewById(R.id.path_popu_item_cancel);
        TextView item1hour = (TextView) popupView.findViewById(R.id.path_popu_item_1hour);
        TextView item2hour = (TextView) popupView.findViewById(R.id.path_popu_item_2hour);
        item15min.setOnClickListener(new Sleep15MinListener(this));
        item30min.setOnClickListener(new Sleep30MinListener(this));
        item45min.setOnClickListener(new Sleep45MinListener(this));
        item1hour.setOnClickListener(new Sleep60MinListener(this));
        item2hour.setOnClickListener(new Sleep120MinListener(this));
        itemcancel.setOnClickListener(new SleepDialogDismissListener(this));
        // The window is created once and keeps the content view from the call that created it;
        // later calls reuse it unchanged.
        if (sleepTimePopup == null) {
            sleepTimePopup = new PopupWindow(this);
            // With a background set and outside touches enabled, a tap outside the window
            // dismisses it.
            sleepTimePopup.setBackgroundDrawable(new BitmapDrawable());
            sleepTimePopup.setTouchable(true);
            sleepTimePopup.setOutsideTouchable(true);
            sleepTimePopup.setContentView(popupView);
            // Full width, with the height fitted to the options.
            sleepTimePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sleepTimePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sleepTimePopup.setAnimationStyle(R.style.popuStyle);
        }
        // sleepTimeLayout only supplies the window token, and the popup is placed at the bottom of
        // the screen.
        sleepTimePopup.showAtLocation(sleepTimeLayout,
                Gravity.BOTTOM, 0, 0);
        sleepTimePopup.update();
    }
}
