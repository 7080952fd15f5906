/*
 * Builds and drives a video-player overlay that is inserted into a parent view group, inflates its
 * controls, and passes play, pause, seek, volume, sleep and play-list actions to a PlayerControl
 * and to listener callbacks. The constructor attaches the panel to its parent before inflating,
 * because the home play list is looked up through the grandparent view, and then builds two
 * adapters over the same item list. Timing runs through messageHandler: show posts messages 2 and
 * 1, while hide and cancelHideMessages remove them. changeLayout moves the progress bar and time
 * labels between the normal and full-screen arrangements, and a double tap in onTouchEvent
 * switches between them. The locked flag keeps the overlay on screen but hides most of its
 * controls.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allebex.tuxiaobei.app.AppSettings;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Controller overlay for the video player: playback buttons, progress slider,
 * volume bar, play list and the switch between normal and full-screen layout.
 */

public class PlayListPanel extends FrameLayout {

    long lastUpdate;
    private boolean showPlayButton;
    PlayerControl playerControl;
    AudioManager audioManager;
    private ViewGroup container;
    private View anchorView;
    private ViewGroup.LayoutParams layoutParams;
    private SeekBar progressBar;
    private VerticalSeekBar volumeBar;
    private LinearLayout volumeBg;
    private ImageView playModeButton;
    private TextView titleView;
    /**
     * True while the overlay is on screen; show only makes the panel visible when this is false,
     * and hide only acts when it is true.
     */
    boolean controllerShowing;
    private RelativeLayout contentLayout;
    private View loadingView;
    /**
     * When true, hide keeps the panel visible and only hides the top, bottom, volume and progress
     * views, so the lock button stays reachable.
     */
    boolean locked;
    /**
     * Play state last drawn on pauseButton; updatePlayState only changes the icon when the
     * player's state differs from this value.
     */
    private boolean playingState;
    /**
     * While true, updateProgress leaves the slider and time labels alone, so polling does not move
     * the thumb while a seek is in progress.
     */
    boolean seeking;
    // set when the user (or the sleep timer) paused, so regained Wi-Fi does not resume playback
    public boolean userPaused;
    private boolean pendingInit = false;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    PlayMode playMode;
    private boolean showSleepButton;
    private ImageView pauseButton;
    boolean autoChoose;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView sleepButton;
    private TextView totalTimeView;
    ImageView soundButton;
    TextView currentTimeView;
    private VideoItem videoItem;
    private ImageView playListButton;
    ListView playListView;
    /**
     * Mirrors playListView visibility; showDefault and showForTimeout pass it as neverHide, so the
     * controller does not time out while the list is open.
     */
    boolean playListShown;
    Context context;
    private View volumeLayout;
    private View bottomLayout;
    private RelativeLayout topLayout;
    /**
     * Flipped only after onFullscreenChanged has been called, so the listener receives the value
     * from before the switch.
     */
    boolean fullScreen = false;
    private ImageView exitButton;
    private ImageView fullScreenButton;
    private RelativeLayout seekBarContainer;
    private LinearLayout timeLayout;
    private RelativeLayout fullScreenLeftMenu;
    private RelativeLayout fullScreenRightMenu;
    ImageView lockButton;
    /**
     * Found in the panel's grandparent view rather than in the inflated layout; hidden in full
     * screen and shown again on exit.
     */
    ListView homePlayListView;
    // first visible row of homePlayListView saved on entering full screen (message 10), -1 = none
    int listTop = -1;
    /**
     * Both adapters are built over the same data list and the same starting index, one for this
     * list and one for homePlayListView.
     */
    PlayListAdapter playListAdapter;
    PlayListAdapter homePlayListAdapter;
    private FrameLayout adRootLayout;
    private ImageView topBg;
    private ImageView bottomBg;
    /**
     * Uptimes of the last touch-downs, used to detect a double tap.
     */
    public static long[] touchTimes = new long[2];

    /**
     * Shared by both list views, so a click in either list goes through the same listener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

    private View.OnTouchListener touchListener = new ControllerTouchListener(this);

    /**
     * Lazily built cache of layout params for changeLayout, keyed by the names of the locals they
     * fill. The progress params are created on the first switch in either direction and reused
     * afterwards, so a rule added in one direction must be cleared in the other.
     */
    private Map paramsCache = null;

    private View.OnClickListener menuClickListener = new ControlButtonClickListener(this);

    /**
     * Receives the numbered messages this class posts: 1 after the show timeout, 2 on every show,
     * 3 five seconds after the lock button appears, 10 on entering full screen and 11 200 ms after
     * leaving it.
     */
    Handler messageHandler = new PlayerMessageHandler(this);

    private View.OnClickListener pauseClickListener = new PlayPauseClickListener(this);

    private SeekBar.OnSeekBarChangeListener progressListener = new ProgressSeekBarListener(this);

    boolean chooseFlag = false;

    private View.OnClickListener playListClickListener = new ControllerHideClickListener(this);

    private View.OnClickListener prevClickListener = new PreviousClickListener(this);

    private View.OnClickListener nextClickListener = new NextClickListener(this);

    private View.OnClickListener playModeClickListener = new PlayModeClickListener(this);

    private View.OnClickListener sleepClickListener = new VideoToggleClickListener(this);

    private View.OnClickListener actionClickListener = new ControllerActionClickListener(this);

    PlayControlListener playControlListener;
    PlayListCallback playListCallback;
    private ExitListener exitListener;

    /**
     * Expects params to hold a ViewGroup under "parent", an Integer under "playingIndex" and
     * optionally a FrameLayout under "adRootLayout"; a missing playingIndex fails when unboxed.
     * The order matters: setupContent reads getParent().getParent(), so the panel must be attached
     * before inflating, and initPlaylist needs the list views that setupContent finds.
     */
    public PlayListPanel(Context context, Map params, AudioManager audioManager, PlayMode chosenMode, ArrayList data) {
        super(context);
        this.context = context;
        container = (ViewGroup) params.get("parent");
        int lastIndex = ((Integer) params.get("playingIndex")).intValue();
        this.audioManager = audioManager;
        playMode = chosenMode;
        adRootLayout = ((FrameLayout) params.get("adRootLayout"));
        initLayoutParams();
        addToParent();
        initView();
        initPlaylist(lastIndex, data);
    }

    /**
     * LOOP and SINGLE have their own icons; any other mode, null included, falls through to the
     * random icon.
     */
    final void updatePlayModeIcon() {
        if (PlayMode.LOOP == playMode) {
            playModeButton.setImageResource(R.drawable.icon_play_mode_circle);
            return;
        }
        if (PlayMode.SINGLE == playMode) {
            playModeButton.setImageResource(R.drawable.icon_play_mode_single);
            return;
        }
        playModeButton.setImageResource(R.drawable.icon_play_mode_random);
    }

    final void showPlayList() {
        playListView.setVisibility(View.VISIBLE);
        playListShown = true;
    }

    final void hidePlayList() {
        playListView.setVisibility(View.GONE);
        playListShown = false;
    }

    /**
     * Does nothing when data is null, leaving both adapters null; isHomePlayListEmpty then reports
     * true, and updatePlayList can still create the panel list's adapter later.
     */
    private void initPlaylist(int lastIndex, ArrayList data) {
        if (data != null) {
            playListAdapter = new PlayListAdapter(R.layout.item_play_list, lastIndex, playListView, data, context);

            playListView.setAdapter(playListAdapter);
            playListView.setOnItemClickListener(itemClickListener);

            homePlayListAdapter = new PlayListAdapter(R.layout.item_home_play_list, lastIndex, homePlayListView, data, getResources(), context);
            homePlayListView.setAdapter(homePlayListAdapter);
            homePlayListView.setOnItemClickListener(itemClickListener);

        }
    }

    /**
     * The icon is set on every call, but the listener is notified and a toast shown only when
     * showToast is true; setSleep passes false, so a state set from outside is not reported back.
     */
    final void updateSleepState(boolean sleep, boolean showToast) {
        sleepOn = sleep;

        if (sleepOn) {
            sleepButton.setImageResource(R.drawable.sleep_on_upgrade);
        } else {
            sleepButton.setImageResource(R.drawable.sleep_off_upgrade);
        }

        if (showToast && playControlListener != null) {
            playControlListener.onSleepChanged(sleepOn);
        }

        if (sleepOn && showToast) {
            // The toast text is the stored sleep mode value followed by the sleep_after string.
            Toast.makeText(context,
                    AppSettings.readSleepMode(context) + context.getResources().getString(R.string.sleep_after), Toast.LENGTH_SHORT).show();
        } else if (showToast) {
            Toast.makeText(context, context.getResources().getString(R.string.str_cancel_sleep), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Converts a playback position to a readable format, e.g. 05:02 or 01:05:02.
     *
     * @param timeMs the milliseconds to be formatted.
     * @return the time as mm:ss, or hh:mm:ss when it is an hour or longer
     */

    final String formatTime(int timeMs) {
        // Integer division drops the milliseconds: 3,902,500 ms gives 3902 s, so seconds = 2,
        // minutes = 65 % 60 = 5 and hours = 1, giving 01:05:02; 302,000 ms has no hours and gives
        // 05:02.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // formatter writes into formatBuilder, so the builder must be emptied first or each result
        // would be appended to the previous one.
        formatBuilder.setLength(0);

        return hours > 0 ? formatter.format("%02d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes),
                Integer.valueOf(seconds)).toString()

                : formatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
    }

    private void initLayoutParams() {
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Adds this controller to the container.
     */
    private void addToParent() {
        container.addView(this, this.layoutParams);
        // focus in the viewgroup.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Children are offered focus first and the panel takes it only when none of them does;
        // holding focus lets dispatchKeyEvent see the media and back keys.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    /**
     * Inflates the controller layout and adds it to this view.
     */
    private void initView() {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Clears any earlier content so a repeated initView does not stack a second copy of the
        // layout.
        removeAllViews();
        View contentView = inflateView();
        setupContent(contentView);
        addView(contentView, frameLayoutParams);
        // The inflated root must be a RelativeLayout; changeLayout inserts the progress bar into
        // it in full screen.
        contentLayout = (RelativeLayout) contentView;
    }

    private void initVolume() {
        // The bar's range equals the music stream's maximum, so its progress is a raw stream
        // volume step and setVolumeProgress and updateVolumeIcon pass stream volumes directly.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

        soundButton.setOnClickListener(new SoundButtonClickListener(this));
    }

    final void toggleVolumeBar() {
        // Only INVISIBLE counts as hidden here; any other state is switched to INVISIBLE.
        if (volumeBg.getVisibility() == View.INVISIBLE) {
            volumeBg.setVisibility(View.VISIBLE);
        } else {
            volumeBg.setVisibility(View.INVISIBLE);
        }
    }

    final void lockControls() {
        // Locking hides the four control groups at once, and hide keeps honouring the lock on
        // later calls.
        this.locked = true;

        lockButton.setImageResource(R.drawable.lock_screen_on);
        updateControlsVisibility();
    }

    final void unlockControls() {
        this.locked = false;

        lockButton.setImageResource(R.drawable.lock_screen_off);
        updateControlsVisibility();
    }

    private void toggleLockButton() {
        if (lockButton.getVisibility() == View.VISIBLE) {
            // Showing the lock button posts message 3 after five seconds; hiding it by hand
            // removes that pending message so it is not delivered afterwards.
            this.messageHandler.removeMessages(3);
            lockButton.setVisibility(View.GONE);
        } else {
            lockButton.setVisibility(View.VISIBLE);
            this.messageHandler.sendEmptyMessageDelayed(3, 5000L);
        }
    }

    private void setupContent(View contentView) {
        titleView = ((TextView) contentView.findViewById(R.id.playerTitleInfo));

        topLayout = (RelativeLayout) contentView.findViewById(R.id.player_top_float);

        exitButton = ((ImageView) contentView.findViewById(R.id.playerMenuExit));
        exitButton.setOnClickListener(this.menuClickListener);

        lockButton = (ImageView) contentView.findViewById(R.id.playerLockScreenBtn);
        lockButton.setOnClickListener(this.menuClickListener);

        sleepButton = ((ImageView) contentView.findViewById(R.id.playerSleepBtn));

        volumeLayout = contentView.findViewById(R.id.player_volume_float);

        volumeBg = ((LinearLayout) contentView.findViewById(R.id.player_controller_volume_bg));
        volumeBar = ((VerticalSeekBar) contentView.findViewById(R.id.player_volume_bar));

        soundButton = ((ImageView) contentView.findViewById(R.id.btnSound));

        this.initVolume();

        bottomLayout = contentView.findViewById(R.id.player_bottom_float);

        prevButton = (ImageView) contentView.findViewById(R.id.btnPrev);
        prevButton.setOnClickListener(prevClickListener);

        pauseButton = ((ImageView) contentView.findViewById(R.id.btnPause));
        // The play button takes focus first, and show repeats this each time the controller
        // appears.
        pauseButton.requestFocus();

        pauseButton.setOnClickListener(pauseClickListener);

        nextButton = ((ImageView) contentView.findViewById(R.id.btnNext));
        nextButton.setOnClickListener(nextClickListener);

        playModeButton = ((ImageView) contentView.findViewById(R.id.btnPlayMode));
        updatePlayModeIcon();

        playModeButton.setOnClickListener(playModeClickListener);

        playListButton = ((ImageView) contentView.findViewById(R.id.playerDrawListBtn));

        playListView = ((ListView) contentView.findViewById(R.id.playList));

        // During construction showSleepButton is still false, so this first pass only wires the
        // play-list button; setFlags runs it again with the real flag.
        updateSleepListeners();

        this.progressBar = ((SeekBar) contentView.findViewById(R.id.playerSeekbar));

        if ((progressBar instanceof SeekBar)) {
            progressBar.setOnSeekBarChangeListener(progressListener);
        }

        // A fixed range of 1000 steps; updateProgress scales both position and buffer percentage
        // onto it.
        this.progressBar.setMax(1000);

        totalTimeView = ((TextView) contentView.findViewById(R.id.textPlayTotleTime));
        currentTimeView = ((TextView) contentView.findViewById(R.id.textPlayCurrentTime));

        formatBuilder = new StringBuilder();
        // Locale.getDefault() decides the digits that formatTime produces.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Looks outside the inflated layout: the home list must be a descendant of the panel's
        // grandparent, which exists only once the panel is attached.
        homePlayListView = ((ListView) ((View) getParent().getParent()).findViewById(R.id.id_playList));

        fullScreenButton = (ImageView) contentView.findViewById(R.id.id_fullScreen_btn);
        fullScreenButton.setOnClickListener(this.menuClickListener);

        seekBarContainer = ((RelativeLayout) contentView.findViewById(R.id.id_seekbarAndTime_ly));

        timeLayout = ((LinearLayout) contentView.findViewById(R.id.id_playTime_ly));

        fullScreenLeftMenu = ((RelativeLayout) contentView.findViewById(R.id.id_fullScreen_leftMenu));

        fullScreenRightMenu = ((RelativeLayout) contentView.findViewById(R.id.id_fullScreen_rightMenu));

        loadingView = (LinearLayout) contentView.findViewById(R.id.videoview_loading);

        topBg = ((ImageView) contentView.findViewById(R.id.id_play_top_bg));
        bottomBg = ((ImageView) contentView.findViewById(R.id.id_play_bottom_bg));
    }

    final void onAttached() {
    }

    final void onDetached() {
    }

    private void updateControlsVisibility() {
        // GONE while locked and VISIBLE otherwise, applied to the volume, bottom, progress and top
        // views; the lock button itself is not touched.
        int visibility = this.locked ? View.GONE : View.VISIBLE;

        volumeLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
        progressBar.setVisibility(visibility);
        topLayout.setVisibility(visibility);
    }

    private void updateSleepListeners() {
        // Attaches the sleep listener only when showSleepButton is true and otherwise leaves the
        // sleep button's current listener in place; the play-list button gets its listener on
        // every call.
        if (showSleepButton) {
            sleepButton.setOnClickListener(sleepClickListener);
        }

        playListButton.setOnClickListener(playListClickListener);
    }

    final int updateProgress() {
        // Returns the current position in milliseconds, or 0 with nothing updated when there is no
        // player or a seek is in progress.
        int position = 0;
        if ((this.playerControl != null) && (!this.seeking)) {
            position = this.playerControl.getCurrentPosition();
            int duration = this.playerControl.getDuration();

            if (this.progressBar != null) {

                if (duration > 0) {
                    // Long arithmetic keeps 1000 × position from overflowing int; 30,000 ms of
                    // 120,000 ms gives 250. With a duration of 0 or less the thumb stays where it
                    // is, but the time labels are still written.
                    long pos = 1000L * position / duration;
                    this.progressBar.setProgress((int) pos);
                }

                int percent = this.playerControl.getBufferPercentage();
                // A buffer percentage of 0 to 100 times 10 fits the same 0 to 1000 range, so 45 %
                // becomes 450.
                this.progressBar.setSecondaryProgress(percent * 10);
            }

            if (this.totalTimeView != null) {
                totalTimeView.setText(formatTime(duration));
            }
            if (this.currentTimeView != null) {
                currentTimeView.setText(formatTime(position));
            }

        }

        return position;
    }

    final void updatePlayState() {
        if (this.playerControl != null) {
            boolean isPlaying = this.playerControl.isPlaying();
            // Only changes are drawn, so with the cached state starting false, the icon stays as
            // it is until the player first reports playing.
            if (this.playingState != isPlaying) {
                this.playingState = isPlaying;
                if (this.playingState)
                    this.pauseButton.setImageResource(this.fullScreen ? R.drawable.icon_pause_fullscreen : R.drawable.icon_pause);
                else {
                    this.pauseButton.setImageResource(this.fullScreen ? R.drawable.icon_play_fullscreen : R.drawable.icon_play);
                }

            }

        }
    }

    final void togglePlayPause() {
        if (this.playerControl != null) {
            if (this.playerControl.isPlaying()) {
                this.playerControl.pause();
                // userPaused records that this pause came from a user action; updatePlayState then
                // redraws the icon.
                this.userPaused = true;
            } else {
                this.playerControl.play();
                this.userPaused = false;
            }
            updatePlayState();
        }
    }

    public void setVolumeProgress(int progress) {
        this.volumeBar.setProgress(progress);
    }

    public void updatePlayingItem(int oldIndex, int newIndex) {
        if (homePlayListAdapter != null) {
            homePlayListAdapter.updatePlayingItem(oldIndex, newIndex);
        }
        if (playListAdapter != null) {
            playListAdapter.updatePlayingItem(oldIndex, newIndex);
        }
    }

    public void show(int timeout, boolean neverHide) {
        // Removing pending messages 1 and 2 first keeps an earlier timeout from cutting this one
        // short. neverHide replaces the timeout with Integer.MAX_VALUE, and a timeout of 0 posts
        // no message 1 at all.
        cancelHideMessages();
        Log.e("Tuxiaobeiapp", "show(): timeout " + timeout + " neverHide " + neverHide);
        int showTimeout = timeout;
        if (neverHide) {
            showTimeout = Integer.MAX_VALUE;
        }
        // Becoming visible needs an anchor view; without one the visibility is left alone, though
        // the play icon is refreshed and the messages are still posted.
        if ((!this.controllerShowing) && (this.anchorView != null)) {
            updateProgress();
            if (this.pauseButton != null) {
                this.pauseButton.requestFocus();
            }
            // An open play list is closed when the controller reappears after being hidden.
            if (this.playListShown) {
                hidePlayList();
            }

            setVisibility(View.VISIBLE);
            this.controllerShowing = true;
        }
        updatePlayState();

        this.messageHandler.sendEmptyMessage(2);

        Message msg = this.messageHandler.obtainMessage(1);
        if (showTimeout != 0) {
            this.messageHandler.removeMessages(1);
            this.messageHandler.sendMessageDelayed(msg, showTimeout);
        }
    }

    public void setVideoItem(VideoItem videoItem, boolean autoChoose) {
        this.videoItem = videoItem;
        // Requires a non-null item, whose title is shown right away.
        this.titleView.setText(videoItem.getTitle());
        this.autoChoose = autoChoose;
    }

    public void enableControls(PlayerControl playerControl) {
        this.pauseButton.setEnabled(true);
        this.nextButton.setEnabled(true);
        this.prevButton.setEnabled(true);
        this.progressBar.setEnabled(true);
    }


    public void setPlayListItems(ArrayList data, int playingIndex) {
        // Delegates to playListCallback, which must be set through setOnCallBackNewMethod first.
        playListCallback.onListUpdated(data, playingIndex);
    }

    public void setSleep(boolean sleep) {
        // XOR is true only when the requested state differs from the current one, so repeating the
        // same value does nothing.
        boolean changed = this.sleepOn ^ sleep;

        if (changed)
            updateSleepState(sleep, false);
    }

    public void setFlags(boolean showPlayButton, boolean showSleep) {
        this.showPlayButton = showPlayButton;
        this.showSleepButton = showSleep;

        updateSleepListeners();
    }

    public boolean isHomePlayListEmpty() {
        // True only when initPlaylist got null data; the number of items the adapter holds is not
        // checked.
        if (homePlayListAdapter == null) {
            return true;
        }
        return false;
    }

    public void adjustVolume(int keyCode) {
        if (volumeBg.getVisibility() == View.INVISIBLE) {
            volumeBg.setVisibility(View.VISIBLE);
        }
        // Any key other than VOLUME_UP lowers the volume. The bar is then set from the stream's
        // real volume rather than stepped, so it stays correct at either limit, and the controller
        // is shown with the default timeout.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND);

        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_PLAY_SOUND);
        }
        setVolumeProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        showDefault();
    }

    public void updatePlayList(ArrayList data, int index) {
        // Creates the panel list's adapter on first use when initPlaylist had no data; the home
        // list adapter is not created here.
        if (playListAdapter == null) {
            playListAdapter = new PlayListAdapter(R.layout.item_play_list, index, playListView, data, context);

            playListView.setAdapter(playListAdapter);
            playListView.setOnItemClickListener(itemClickListener);
        } else {
            playListAdapter.setItems(data, index);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    boolean sleepOn;

    protected View inflateView() {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return inflate.inflate(R.layout.view_media_controller_upgrade, null);
    }

    @SuppressWarnings("deprecation")
    public void changeLayout(int resourceId) {
        // Handles only the two ids below; for any other id the locals stay null and the switch
        // reaches default. The shared views and cached params are fetched before the switch, and
        // the container's layout params must be LinearLayout.LayoutParams or the cast fails.
        RelativeLayout.LayoutParams mCurrentTimeParams = null;
        RelativeLayout.LayoutParams mEndTimeParams = null;
        RelativeLayout.LayoutParams mProgressParams = null;
        RelativeLayout.LayoutParams mPauseParams = null;

        LinearLayout.LayoutParams containerParams = null;
        RelativeLayout.LayoutParams mTopParams = null;
        RelativeLayout.LayoutParams mBottomParams = null;

        if ((resourceId == R.id.id_fullScreen_btn) || (resourceId == R.id.playerMenuExit)) {
            if (this.paramsCache == null) {
                this.paramsCache = new HashMap();

                RelativeLayout.LayoutParams mProgressParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                this.paramsCache.put("mProgressParams", mProgressParams1);

            }

            // The time label params are needed only on the way back, where both labels return to
            // seekBarContainer below the bar, one at the left and one aligned right.
            if (resourceId == R.id.playerMenuExit) {
                if (!this.paramsCache.containsKey("mEndTimeParams")) {
                    RelativeLayout.LayoutParams mEndTimeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    mEndTimeParams1.addRule(RelativeLayout.BELOW, R.id.playerSeekbar);
                    mEndTimeParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    this.paramsCache.put("mEndTimeParams", mEndTimeParams1);

                }

                if (!this.paramsCache.containsKey("mCurrentTimeParams")) {
                    RelativeLayout.LayoutParams mCurrentTimeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    mCurrentTimeParams1.addRule(RelativeLayout.BELOW, R.id.playerSeekbar);

                    this.paramsCache.put("mCurrentTimeParams", mCurrentTimeParams1);

                }

                mEndTimeParams = (RelativeLayout.LayoutParams) this.paramsCache.get("mEndTimeParams");
                mCurrentTimeParams = (RelativeLayout.LayoutParams) this.paramsCache.get("mCurrentTimeParams");
            }

            mProgressParams = (RelativeLayout.LayoutParams) this.paramsCache.get("mProgressParams");

            containerParams = (LinearLayout.LayoutParams) this.container.getLayoutParams();
            mTopParams = (RelativeLayout.LayoutParams) this.topLayout.getLayoutParams();
            mBottomParams = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            mPauseParams = (RelativeLayout.LayoutParams) this.pauseButton.getLayoutParams();

        }

        switch (resourceId) {
            case R.id.playerMenuExit:
                // Leaving full screen restores the normal layout; outside full screen the exit
                // button hands control to exitListener instead.
                if (this.fullScreen) {
                    mTopParams.height = DensityUtil.dip2px(this.context, 40.0F);
                    this.topLayout.setLayoutParams(mTopParams);

                    this.lockButton.setVisibility(View.GONE);
                    mBottomParams.height = DensityUtil.dip2px(this.context, 40.0F);
                    this.bottomLayout.setLayoutParams(mBottomParams);

                    if (this.playerControl != null) {
                        this.pauseButton.setImageResource(this.playerControl.isPlaying() ? R.drawable.icon_pause : R.drawable.icon_play);
                    } else {
                        this.pauseButton.setImageResource(R.drawable.icon_play);
                    }

                    mPauseParams.setMargins(DensityUtil.dip2px(this.context, 10.0F), 0, 0, 0);
                    // A subject of 0 clears the rule that the full-screen branch adds with
                    // addRule(CENTER_IN_PARENT).
                    mPauseParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    this.pauseButton.setLayoutParams(mPauseParams);

                    // A view must be removed from its parent before another parent can add it, so
                    // the bar leaves contentLayout before rejoining seekBarContainer.
                    this.contentLayout.removeView(this.progressBar);
                    mProgressParams.setMargins(0, DensityUtil.dip2px(this.context, 2.0F), 0, 0);
                    // Clears the rule the full-screen branch adds with addRule(ALIGN_PARENT_BOTTOM),
                    // so the bar stops being pinned there.
                    mProgressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.play_progressbar));
                    this.seekBarContainer.addView(this.progressBar, mProgressParams);

                    // The labels move from timeLayout back into seekBarContainer in the same
                    // remove-then-add order.
                    this.timeLayout.removeView(this.totalTimeView);
                    this.timeLayout.removeView(this.currentTimeView);
                    this.totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    this.currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    this.seekBarContainer.addView(this.currentTimeView, mCurrentTimeParams);
                    this.seekBarContainer.addView(this.totalTimeView, mEndTimeParams);

                    this.fullScreenButton.setVisibility(View.VISIBLE);
                    this.fullScreenLeftMenu.setVisibility(View.GONE);
                    this.fullScreenRightMenu.setVisibility(View.GONE);

                    this.seekBarContainer.setVisibility(View.VISIBLE);

                    this.progressBar.setThumb(getResources().getDrawable(R.drawable.icon_thumb));
                    this.progressBar.setThumbOffset(0);

                    // Normal mode gives the container a fixed height of 200 dp.
                    containerParams.height = DensityUtil.dip2px(this.context, 200.0F);
                    this.container.setLayoutParams(containerParams);

                    // Called while fullScreen is still true, so the listener receives the state
                    // being left.
                    this.playControlListener.onFullscreenChanged(this.fullScreen);

                    this.fullScreen = false;
                    this.homePlayListView.setVisibility(View.VISIBLE);
                    NetworkUtils.resetListView(this.playListView);

                    this.soundButton.setVisibility(View.GONE);
                    if (this.volumeBg.getVisibility() == View.VISIBLE) {
                        this.volumeBg.setVisibility(View.INVISIBLE);
                    }
                    // The ad layout comes back only when firstLaunchNotice is set and a layout was
                    // passed in at construction.
                    if ((TuxiaobeiApplication.firstLaunchNotice) && (this.adRootLayout != null)) {
                        this.adRootLayout.setVisibility(View.VISIBLE);
                    }
                    this.topBg.setBackgroundResource(R.drawable.shadow_top);
                    this.bottomBg.setBackgroundResource(R.drawable.shadow_bottom);

                    this.sleepButton.setVisibility(View.GONE);

                    this.exitButton.setImageResource(R.drawable.icon_return_home_audio);

                    this.titleView.setTextColor(this.context.getResources().getColor(R.color.white));
                    this.totalTimeView.setTextColor(this.context.getResources().getColor(R.color.white));
                    this.currentTimeView.setTextColor(this.context.getResources().getColor(R.color.white));

                    // Message 11 follows 200 ms after the switch back.
                    this.messageHandler.sendEmptyMessageDelayed(11, 200L);

                } else {
                    // Needs setOnBackListener to have been called.
                    this.exitListener.onExit();
                }
                break;
            case R.id.id_fullScreen_btn:
                // Full-screen bars are taller, 52 dp at the top and 55 dp at the bottom, against
                // 40 dp each in normal mode.
                mTopParams.height = DensityUtil.dip2px(this.context, 52.0F);
                this.topLayout.setLayoutParams(mTopParams);

                this.lockButton.setVisibility(View.VISIBLE);

                mBottomParams.height = DensityUtil.dip2px(this.context, 55.0F);
                this.bottomLayout.setLayoutParams(mBottomParams);

                if (this.playerControl != null) {
                    this.pauseButton.setImageResource(this.playerControl.isPlaying() ? R.drawable.icon_pause_fullscreen : R.drawable.icon_play_fullscreen);
                } else {
                    this.pauseButton.setImageResource(R.drawable.icon_play_fullscreen);
                }
                mPauseParams.setMargins(0, 0, 0, 0);
                // Centres the play button; the exit branch clears this rule again with a subject
                // of 0.
                mPauseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.pauseButton.setLayoutParams(mPauseParams);

                this.seekBarContainer.removeView(this.progressBar);

                mProgressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mProgressParams.setMargins(0, 0, 0, DensityUtil.dip2px(this.context, 50.0F));
                this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_style_upgrade));

                // Index 2 places the bar at that position among contentLayout's children, which
                // sets its drawing order against the other overlays.
                this.contentLayout.addView(this.progressBar, 2, mProgressParams);

                this.seekBarContainer.removeView(this.totalTimeView);
                this.seekBarContainer.removeView(this.currentTimeView);
                this.totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                this.currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                // Current time goes to the front and total time to the end, with whatever
                // timeLayout already holds between them.
                this.timeLayout.addView(this.currentTimeView, 0);
                this.timeLayout.addView(this.totalTimeView);

                this.fullScreenButton.setVisibility(View.GONE);
                this.fullScreenLeftMenu.setVisibility(View.VISIBLE);
                this.fullScreenRightMenu.setVisibility(View.VISIBLE);

                this.seekBarContainer.setVisibility(View.GONE);

                this.progressBar.setThumb(getResources().getDrawable(R.drawable.icon_thumb_full_screen));
                this.progressBar.setThumbOffset(0);

                // The container fills its parent in full screen.
                containerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                this.container.setLayoutParams(containerParams);

                this.playControlListener.onFullscreenChanged(this.fullScreen);

                this.fullScreen = true;
                this.homePlayListView.setVisibility(View.GONE);
                updateVolumeIcon();

                this.soundButton.setVisibility(View.VISIBLE);

                if (this.adRootLayout != null) {
                    this.adRootLayout.setVisibility(View.GONE);
                }

                this.topBg.setBackgroundColor(this.context.getResources().getColor(R.color.color_play_bottom));
                this.bottomBg.setBackgroundColor(this.context.getResources().getColor(R.color.color_play_bottom));

                if (this.showSleepButton) {
                    this.sleepButton.setVisibility(View.VISIBLE);
                }
                this.exitButton.setImageResource(R.drawable.icon_return_home);

                this.titleView.setTextColor(this.context.getResources().getColor(R.color.color_play_time));
                this.totalTimeView.setTextColor(this.context.getResources().getColor(R.color.color_play_time));
                this.currentTimeView.setTextColor(this.context.getResources().getColor(R.color.color_play_time));

                // Message 10 goes out first; per listTop's field comment it records the home
                // list's first visible row. The pending show messages are then removed and the
                // controller hidden, so full screen starts with the overlay closed.
                this.messageHandler.sendEmptyMessage(10);
                cancelHideMessages();
                hide();
                break;
            default:
                break;
        }
    }

    public void updateVolumeIcon() {
        int currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A volume of 0 selects the muted icon and any other value the sound icon; the bar is
        // synced to the same value.
        if (currentVolume == 0) {
            soundButton.setImageResource(R.drawable.sound_off);
        } else {
            soundButton.setImageResource(R.drawable.sound_on);
        }

        volumeBar.setProgress(currentVolume);
    }



    public void showForTimeout(int timeout) {
        // Passes playListShown as neverHide, so the controller stays up while the list is open.
        show(timeout, this.playListShown);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts as handled, so any key not passed to super is consumed, including key-ups and
        // repeats of the media keys.
        boolean handled = true;
        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN of a press counts; holding a key does not toggle playback
        // again.
        boolean uniqueDown = (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN);

        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                showForTimeout(5000);
                if (this.pauseButton != null) {
                    this.pauseButton.requestFocus();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            // Requires setMediaPlayer to have been called; this key only pauses, and only while
            // playing.
            if ((uniqueDown) && (this.playerControl.isPlaying())) {
                this.playerControl.pause();
                this.userPaused = true;
                updatePlayState();
                showForTimeout(5000);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys go to the default dispatch and do not extend the controller timeout.
            handled = super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Exits on the first key-down of a press only, and needs an exit listener.
            if (uniqueDown) {
                this.exitListener.onExit();
            }
        } else {
            // Any other key extends the controller by five seconds before normal dispatch.
            showForTimeout(5000);
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    public boolean isLocked() {
        return locked;
    }

    public void showDefault() {
        // Five-second default, held indefinitely while the play list is open.
        show(5000, playListShown);
    }

    public boolean isControllerShowing() {
        return controllerShowing;
    }

    public PlayMode getCurrentMode() {
        return this.playMode;
    }

    public ListView getPlayListView() {
        return playListView;
    }

    public void hide() {
        // Does nothing without an anchor view or when already hidden. While locked the panel stays
        // visible and only the control groups are hidden; message 2 is removed but a pending
        // message 1 is left.
        if ((anchorView != null) && (this.controllerShowing)) {
            try {
                messageHandler.removeMessages(2);
                if (locked)
                    updateControlsVisibility();
                else {
                    setVisibility(View.GONE);
                }
            } catch (IllegalArgumentException ex) {
                // Logged and ignored; the play list and volume bar are still hidden and the flag
                // cleared below.
                Log.w("MediaController", "already removed");
            }
            if (playListShown) {
                hidePlayList();
            }
            volumeBg.setVisibility(View.INVISIBLE);
            controllerShowing = false;
        }
    }

    public void cancelHideMessages() {
        // Removes both messages that show posts.
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(1);
    }

    public void disableControls() {
        // Sleep, play-mode, volume and play-list buttons keep their enabled state.
        this.pauseButton.setEnabled(false);
        this.nextButton.setEnabled(false);
        this.prevButton.setEnabled(false);

        this.progressBar.setEnabled(false);
    }


    // Returns true if the list has a playing item; otherwise resets the play list to index 0.
    public boolean ensureCurrentItem() {
        boolean hasCurrent = false;
        // Requires the panel adapter to exist. A position of -1 means no playing item: the
        // callback is told to start at index 0, item 0 is marked, and false is returned.
        int currentIndex = playListAdapter.getPlayingPosition();

        if (currentIndex == -1) {
            setPlayListItems(playListAdapter.getItems(), 0);
            playListAdapter.updatePlayingItem(currentIndex, 0);
        } else {
            hasCurrent = true;
        }

        return hasCurrent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // touchTimes is a two-slot window: the older down time shifts to slot 0 and the new
            // one fills slot 1. Downs at 1,000 and 1,200 ms count as a double tap because 1,000 ≥
            // 1,200 − 250. The array is static, so all panels share it, and it is not cleared
            // after a double tap, so a third quick tap counts again.
            System.arraycopy(touchTimes, 1, touchTimes, 0, touchTimes.length - 1);
            touchTimes[(touchTimes.length - 1)] = SystemClock.uptimeMillis();
            if (touchTimes[0] >= SystemClock.uptimeMillis() - 250L) {
                // On a double tap, normal mode enters full screen, unlocked full screen exits it,
                // and locked full screen only shows or hides the lock button.
                if (!this.fullScreen) {
                    changeLayout(R.id.id_fullScreen_btn);
                } else if (!this.locked) {
                    changeLayout(R.id.playerMenuExit);
                } else {
                    toggleLockButton();
                }
            } else if (this.fullScreen) {
                hide();
                if (locked) {
                    toggleLockButton();
                }
            }
        }

        // Every touch is consumed, so views behind the panel receive none.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Trackball movement shows the controller for five seconds and is not consumed.
        showForTimeout(5000);

        return false;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        // show makes the panel visible only when anchorView is set, so it is assigned first.
        showDefault();
    }

    public void setChooseFlag(boolean chooseFlag) {
        this.chooseFlag = chooseFlag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the play button and progress bar follow the flag; next and previous buttons keep
        // their state, unlike in disableControls.
        if (this.pauseButton != null) {
            this.pauseButton.setEnabled(enabled);
        }

        if (this.progressBar != null) {
            this.progressBar.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    public void setMediaPlayer(PlayerControl playerControl) {
        this.playerControl = playerControl;
        // Redraws the play icon at once from the new player's state.
        updatePlayState();
    }

    public void setOnBackListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setOnCallBackNewMethod(PlayListCallback callback) {
        this.playListCallback = callback;
    }

    public void setOnExtraControllListener(PlayControlListener playControlListener) {
        this.playControlListener = playControlListener;
    }
}
