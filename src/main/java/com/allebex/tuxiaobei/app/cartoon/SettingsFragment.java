/*
 * Builds the settings screen once, binds each checkbox and row to a small listener, and fills the
 * controls from TuxiaobeiApplication.settings. The checkbox listeners write changes straight back
 * to those settings. The sleep-time row opens a popup whose item listeners store a sleep mode in
 * minutes, update sleepTimeText and dismiss sleepPopup. context, sleepTimeText and sleepPopup are
 * package-visible because those listener classes read them. onCreateView caches the inflated view,
 * so binding and loading happen only on its first call.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.util.DensityUtil;

public class SettingsFragment extends BaseCartoonFragment {
    /**
     * Set to the hosting activity on the first onCreateView call. The popup and the feedback
     * listener use it, so it is null before then.
     */
    Context context;
    private View rootView;
    private CheckBox noticeCheck;
    private CheckBox eyeshieldCheck;
    private CheckBox autoUpdateCheck;
    private CheckBox wifiDownloadCheck;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout sleepTimeLayout;
    private LinearLayout recommendLayout;
    /**
     * Shows the current sleep time. It is written by loadSettings and by each sleep-item listener.
     */
    TextView sleepTimeText;
    private TextView versionText;
    /**
     * Created by showSleepTimePopup the first time the sleep row is tapped and reused after that,
     * so it is null until then.
     */
    PopupWindow sleepPopup;

    /**
     * Looks up every control by id in the inflated layout. It must run before bindListeners and
     * loadSettings, which dereference these fields.
     */
    protected void bindViews(View view) {
        noticeCheck = (CheckBox) view.findViewById(R.id.cb_setting_switch_3g_network_nortice);
        autoUpdateCheck = (CheckBox) view.findViewById(R.id.cb_setting_open_auto_update);
        eyeshieldCheck = (CheckBox) view.findViewById(R.id.cb_setting_halfhour_eyeshield_notice);
        sleepTimeLayout = (LinearLayout) view.findViewById(R.id.ly_setting_sleep_time);
        sleepTimeText = (TextView) view.findViewById(R.id.tv_setting_sleep_time);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.ly_setting_feedback);
        recommendLayout = (LinearLayout) view.findViewById(R.id.ly_setting_tuijian);
        wifiDownloadCheck = (CheckBox) view.findViewById(R.id.cb_setting_download_wifi);
        aboutUsLayout = (LinearLayout) view.findViewById(R.id.ly_setting_about_us);
        versionText = (TextView) view.findViewById(R.id.tv_setting_about_us);
    }

    /**
     * This runs before loadSettings. When a saved flag is true, the setChecked call there changes
     * the box's state, so the matching listener fires and writes the same value back to settings.
     */
    private void bindListeners() {
        noticeCheck.setOnCheckedChangeListener(new NoticeCheckListener(this));
        autoUpdateCheck.setOnCheckedChangeListener(new AutoUpdateCheckListener(this));
        eyeshieldCheck.setOnCheckedChangeListener(new EyeshieldCheckListener(this));
        wifiDownloadCheck.setOnCheckedChangeListener(new WifiDownloadCheckListener(this));
        sleepTimeLayout.setOnClickListener(new SleepTimeClickListener(this));
        feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        recommendLayout.setOnClickListener(new OpenRecommendListener(this));
        aboutUsLayout.setOnClickListener(new OpenAboutUsListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Inflates a fresh picker layout and wires its six items each time it is called.
     */
    final void showSleepTimePopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_select_sleep_time, null);
        TextView path_popu_15min = (TextView) view.findViewById(R.id.path_popu_item_15min);
        TextView path_popu_30min = (TextView) view.findViewById(R.id.path_popu_item_30min);
        TextView path_popu_45min = (TextView) view.findViewById(R.id.path_popu_item_45min);
        TextView path_popu_cancel = (TextView) view.findViewById(R.id.path_popu_item_cancel);
        TextView path_popu_1hour = (TextView) view.findViewById(R.id.path_popu_item_1hour);
        TextView path_popu_2hour = (TextView) view.findViewById(R.id.path_popu_item_2hour);
        path_popu_15min.setOnClickListener(new Sleep15MinListener(this));
        path_popu_30min.setOnClickListener(new Sleep30MinClickListener(this));
        path_popu_45min.setOnClickListener(new Sleep45MinClickListener(this));
        path_popu_1hour.setOnClickListener(new Sleep1HourClickListener(this));
        path_popu_2hour.setOnClickListener(new Sleep2HourClickListener(this));
        path_popu_cancel.setOnClickListener(new CancelSleepClickListener(this));
        // The content view, size and animation are set only here, when the popup is first created.
        if (sleepPopup == null) {
            sleepPopup = new PopupWindow(context);
            sleepPopup.setBackgroundDrawable(null);
            sleepPopup.setTouchable(true);
            sleepPopup.setOutsideTouchable(true);
            sleepPopup.setContentView(view);
            // Width and height both match the parent, so the popup fills the window it is shown
            // over.
            sleepPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sleepPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            sleepPopup.setAnimationStyle(R.style.popuStyle);
        }
        // The picker rises from the bottom of the window that holds sleepTimeLayout.
        sleepPopup.showAtLocation(sleepTimeLayout, Gravity.BOTTOM, 0, 0);
        sleepPopup.update();
    }

    /**
     * Reuses rootView whenever the fragment's view is recreated. The detach below is needed
     * because a view that still has a parent cannot be added to a new container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal_layout, null);
            // Also hands the root to the contentView field inherited from BaseCartoonFragment.
            contentView = rootView;
            context = getActivity();
            bindViews(rootView);
            bindListeners();
            loadSettings();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Copies the four stored flags into their checkboxes, then maps the sleep mode in minutes to
     * its label. Any value other than 15, 30, 45, 60 or 120 leaves sleepTimeText as the layout set
     * it.
     */
    private void loadSettings() {
        noticeCheck.setChecked(TuxiaobeiApplication.settings.isSwitch3gNotice());
        autoUpdateCheck.setChecked(TuxiaobeiApplication.settings.isAutoUpdate());
        eyeshieldCheck.setChecked(TuxiaobeiApplication.settings.isHalfHourEyeshieldNotice());
        wifiDownloadCheck.setChecked(TuxiaobeiApplication.settings.isDownloadOverWifi());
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
        // Looks up the version name under the fixed package name and shows it with a "v" in front.
        versionText.setText("v" + DensityUtil.getVersionName(context, "com.allebex.tuxiaobei.app"));
    }

    /**
     * Does nothing here, because every control on this screen is filled from local settings by
     * loadSettings.
     */
    @Override
    public void loadContent() {
    }
}
