/*
 * Base class for the app's screens. onCreate measures the display, makes the status bar
 * translucent and tinted on API 19 and later, reads the eye-protection setting and registers a
 * listener for its changes. The half-hour reminder runs on uptime: onResume posts EyeshieldTask on
 * countdownHandler, and onPause stores the time left and removes the task, so time spent paused
 * does not count. The class also owns the lazily built loading and no-network dialogs and drives
 * the banner, whose visibility depends on the "user_flag" and "startTime" values in
 * "tuxiaobeiapp.db".
 */
package com.allebex.tuxiaobei.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.allebex.tuxiaobei.app.service.PlayerService;
import com.allebex.tuxiaobei.app.ui.PlayStatusReceiver;
import com.allebex.tuxiaobei.app.widget.banner.AutoViewPagerLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * What code BaseActivityHandler treats as a request to show the no-network dialog.
     */
    public static final int MSG_SHOW_NO_NETWORK = 2;
    /**
     * Equals 1,800,000 ms. scheduleEyeshield subtracts 10 s, so the reminder opens at 29 min 50 s
     * and its 10-second countdown ends at the 30-minute mark.
     */
    private static final int EYESHIELD_TIME = 1000 * 60 * 30;// 半小时=30分钟

    private static Boolean initialized = false;
    public Context context = this;
    public TuxiaobeiApplication app;
    public int screenWidth;
    public int screenHeight;
    protected boolean fitStatusBar = true;
    protected int statusBarHeight;
    protected AutoViewPagerLayout bannerLayout;
    private AlertDialog loadingDialog;
    private SystemBarTintManager statusBarTint;
    AlertDialog noNetworkDialog;
    PlayerService playerService;
    boolean eyeshieldEnabled;
    private SettingsChangeListener eyeshieldListener;
    /**
     * When false, the next scheduleEyeshield starts a full period. When true, it resumes with
     * remainingEyeshieldTime. EyeshieldTask and the disable path reset it to false.
     */
    boolean eyeshieldScheduled = false;
    ImageView countdownImage;
    Dialog eyeshieldDialog;
    /**
     * Both values are in SystemClock.uptimeMillis() units. nextEyeshieldTime is an absolute time
     * and remainingEyeshieldTime is a duration.
     */
    private long remainingEyeshieldTime;
    private long nextEyeshieldTime;
    /**
     * Carries both the posted eyeshieldTask and the countdown messages (what 0). It is bound to
     * the looper of the thread that constructs the activity.
     */
    Handler countdownHandler = new CountdownHandler(this);
    private Runnable eyeshieldTask = new EyeshieldTask(this);
    /**
     * The index is the number of seconds left. EyeshieldTask shows index 10 first and then counts
     * down to 0.
     */
    final static int countdownImages[] = new int[]{R.drawable.countdown_0,
            R.drawable.countdown_1, R.drawable.countdown_2,
            R.drawable.countdown_3, R.drawable.countdown_4,
            R.drawable.countdown_5, R.drawable.countdown_6,
            R.drawable.countdown_7, R.drawable.countdown_8,
            R.drawable.countdown_9, R.drawable.countdown_10};
    /**
     * A subclass that sets this to false before super.onCreate skips the status bar height lookup
     * and the tint, which leaves statusBarTint null.
     */
    protected boolean statusBarPadding = true;
    private ServiceConnection conn = new BoundServiceConnection(this);
    private Handler rootHandler = new BaseActivityHandler(this);

    private void setupStatusBarTint() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19. Below that, statusBarTint stays null and
        // applyStatusBarColor does nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(true);
            statusBarTint = new SystemBarTintManager(this);
            statusBarTint.setStatusBarTintEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (statusBarPadding) {
            // Reads the platform's own status bar height so that applyStatusBarColor can pad
            // content below the translucent bar.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            setupStatusBarTint();
        }

        app = (TuxiaobeiApplication) getApplication();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The setting is read once here. Later changes arrive through the listener registered
        // below, which updates eyeshieldEnabled. The field keeps the listener alive: the
        // preferences hold it only weakly.
        eyeshieldEnabled = TuxiaobeiApplication.settings
                .isHalfHourEyeshieldNotice();

        eyeshieldListener = new EyeshieldSettingListener(this);
        AppSettings.registerListener(this, eyeshieldListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerLayout != null) {
            bannerLayout.releaseAds();
        }
        // A dialog still showing would leak its window with the activity.
        dismissLoadingDialog();
        if (noNetworkDialog != null) {
            noNetworkDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the time left before anything else, so the next onResume continues the period
        // instead of restarting it.
        pauseEyeshieldTimer();
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
    }

    public void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the other window flags
        // unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Acts only when a tint manager exists. color is a resource id, and target gets a top padding
     * of statusBarHeight, replacing its other padding with 0.
     */
    public void applyStatusBarColor(int color, View target) {
        if (statusBarTint != null) {
            statusBarTint.setStatusBarTintResource(color);
            if (target != null) {
                target.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    public void showLongToastRes(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
    }

    public void showToastRes(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    public void showNoNetworkDialog(Context context) {
        // The dialog is built once. show() comes before setContentView on its window so that the
        // custom layout replaces AlertDialog's own content. Later calls only re-show it.
        if (noNetworkDialog == null) {
            noNetworkDialog = new AlertDialog.Builder(context).create();
            noNetworkDialog.show();
            final Window window = noNetworkDialog.getWindow();
            window.setBackgroundDrawable(null);
            window.setContentView(R.layout.vw_no_network_dialog);
            final ImageView ok = (ImageView) window.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new NoNetworkDismissListener(this));
        } else {
            if (!noNetworkDialog.isShowing()) {
                noNetworkDialog.show();
            }
        }
    }

    /**
     * The context argument is used only on the first call. Later calls reuse the same dialog.
     */
    public void showLoadingDialog(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(context).create();
            loadingDialog.show();
            Window window = loadingDialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setContentView(R.layout.vw_loading_dialog);
        } else {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Does nothing while the reminder dialog is up; its dismissal schedules the next period.
     */
    void scheduleEyeshield() {
        // Disabled reminders never post. While the reminder dialog is showing, the dismissal
        // listener reschedules instead.
        if (eyeshieldEnabled && eyeshieldDialog == null) {
            long now = SystemClock.uptimeMillis();
            if (!eyeshieldScheduled) {
                // Example: now = 100,000 gives next = 100,000 + 1,800,000 − 10,000 = 1,890,000 and
                // remaining = 1,790,000.
                nextEyeshieldTime = now + EYESHIELD_TIME - 1000 * 10;
                remainingEyeshieldTime = nextEyeshieldTime - now;
                eyeshieldScheduled = true;
            } else {
                // Example: pausing with 600,000 ms left and resuming at now = 5,000,000 posts the
                // task at 5,600,000.
                nextEyeshieldTime = now + remainingEyeshieldTime;
            }
            // Removing any earlier post first keeps at most one reminder pending.
            countdownHandler.removeCallbacks(eyeshieldTask);
            countdownHandler.postAtTime(eyeshieldTask, nextEyeshieldTime);
        }
    }

    public void pauseEyeshieldTimer() {
        long now = SystemClock.uptimeMillis();
        // Clamps to 0 when the time is already past. A remainder of 0 makes the next resume post
        // the task for immediate run.
        remainingEyeshieldTime = Math.max(0, nextEyeshieldTime - now);
        countdownHandler.removeCallbacks(eyeshieldTask);
    }

    /**
     * Users flagged "new" have the banner hidden for 172,800,000 ms (48 h) after "startTime".
     * After that, the flag becomes "old" and the banner shows. Any other flag shows the banner.
     */
    private void updateBannerVisibility() {
        SharedPreferences sp = context.getSharedPreferences(
                "tuxiaobeiapp.db", Context.MODE_PRIVATE);
        String userString = sp.getString("user_flag", "null");
        if (userString.equals("new")) {
            // A missing startTime of −1 makes the duration the whole epoch time, far above 48 h,
            // so the user becomes "old" at once.
            long startTime = sp.getLong("startTime", -1);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 172800000) {
                sp.edit().putString("user_flag", "old").commit();
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Only inside the 48-hour window does this clear the static first-launch flag.
                TuxiaobeiApplication.firstLaunchNotice = false;
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (bannerLayout != null) {
                bannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scheduling runs on each resume and pairs with the cancel in onPause.
        scheduleEyeshield();
        updateBannerVisibility();
        if (bannerLayout != null) {
            bannerLayout.startAutoScroll();
        }
    }

    /**
     * A null action is skipped. With both actions null the filter matches nothing. The caller owns
     * the returned receiver and has to unregister it from the same context.
     */
    public PlayStatusReceiver createBroadcastReceiver(Context context,
                                                      Handler uiHandler, String broadcast, String broadcastB) {
        PlayStatusReceiver receiver = new PlayStatusReceiver(uiHandler);
        IntentFilter intentFilter = new IntentFilter();
        if (broadcast != null) {
            intentFilter.addAction(broadcast);
        }
        if (broadcastB != null) {
            intentFilter.addAction(broadcastB);
        }
        context.registerReceiver(receiver, intentFilter);
        return receiver;
    }
}
