/*
 * Drives an audio player screen around a single MediaPlayer that is rebuilt for every track. It
 * keeps the seek bar, the time labels, the pause icon and the rotating cover in step with
 * playback, and mirrors the title and play state into an ongoing notification. The activity sets
 * listeners and the playlist, then calls playTrack, which posts the notification and starts
 * asynchronous preparation through startPlayback. Separate listener classes hold a reference back
 * to this object and read or change its package-private fields. playState is 0 after release or
 * stop, 1 right after prepareAsync, -1 when the source can't be opened, 3 after play and 4 after
 * pause.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.RadioPlayerActivity;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.util.BitmapUtilsProvider;
import com.allebex.tuxiaobei.app.widget.RadioPlayListPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaPlayer 类可用于控制音频或视频文件以及数据流的播放
 * <p/>
 * 使用流程：
 * <p/>
 * 创建 MediaPlayer 对象，或创建 static MediaPlayer.create()
 * 处于闲置状态
 * 调用 setDataSource() ，设置media源
 * 调用 prepare() 或 prepareAsync()，异步准备 （prepareAsync 异步准备）
 * 现在开始 prepared 状态
 * 调用 start() , 开始播放程序
 * 在 start 状态，可以调用一系列方法，如 getDruation(), getCurrentPosition() 等
 * 通过调用 stop() 、或 pause() 来暂停或停止程序
 * 不论 MediaPlayer 处于什么状态，当调用 reset 方法时，将回到闲置状态（idle）
 * 不再使用 MediaPlayer 资源时，请调用 release() 释放
 */

public class RadioPlayerView implements PlayerControl {
    /************** logger tag **************/
    private String logTag = "AudioView";

    /**
     * warnNoNetwork and warnMobileNetwork forward to this listener and do nothing while it is
     * null.
     */
    private NetworkListener networkListener; // network warnings

    /**
     * Null whenever no track is loaded. Every method here that calls into it first checks for null
     * or isPlayable, and releasePlayer and stop null it and reset playState to 0.
     */
    MediaPlayer mediaPlayer = null; // MediaPlayer instance
    int playState = 0; // the current play state
    Context context; // context

    /* 封面 */
    private ImageView blurImage;

    private ImageView backIcon;

    /* 滚动背景 */
    private ImageView circleImage;
    /**
     * Overlay copy of the cover. showSwitchAnimation fades, shrinks and lifts it away, and
     * AnimationEndListener then refills it with the pending cover.
     */
    ImageView circleAnimator;

    /* 拖动条 */
    SeekBar seekBar;

    /* 暂停按钮 */
    ImageView pauseButton;

    /* 喜欢按钮、下载按钮 */
    ImageView praiseButton, downloadButton;

    /* 前一首、后一首 */
    ImageView prevButton, nextButton;

    /* 播放进度 */
    TextView currentTimeView;
    private TextView totalTimeView;

    /* playlist button */
    ImageView playlistButton, playModeButton;

    /****** control layout *********/
    LinearLayout playControlLayout;
    RelativeLayout seekBarLayout, pausePreNextLayout;
    LinearLayout praiseDownloadLayout;

    /**
     * Receives previous/next from media keys, and setPlaylist hands its current value to the
     * playlist popup, so setTrackListener has to run before setPlaylist for the popup to get it.
     */
    PlayControlListener trackListener; // track listener
    ExitListener exitListener; // exit listener

    /******** popup playlist *********/
    PopupWindow playlistPopup;
    private RadioPlayListPopup playListView;
    PlayMode playMode;

    /**
     * Created by startRotation during the constructor, so it already exists when play, pause or
     * setRotating use it.
     */
    private ObjectAnimator rotationAnimator; // rotation anim
    /**
     * Built on the first delayed switch and reused by every later AnimatorSet. The translationY
     * end value is taken from circleAnimator.getBottom() at that first call, so the distance stays
     * fixed after that.
     */
    private List animators; // animators
    // listener for animation
    private Animator.AnimatorListener animatorListener;

    // request id of the latest cover load
    int requestId = 0;

    // next url when it switches
    String pendingSource;

    // next play
    boolean autoPlay = false;

    // screen width
    int screenWidth;

    // unit width for one percent play progress
    private final int baseUnit = 100;
    /**
     * Integer division in the constructor drops the remainder, e.g. a width of 1080 gives 10 and
     * 1099 also gives 10.
     */
    final int unitWidth;

    /**
     * Both stay null until showNotification runs. playTrack uses a null manager to decide between
     * building the notification and only retitling it, and updateNotificationIcon and
     * cancelNotification skip their work while these are null.
     */
    private Notification notification;
    private NotificationManager notificationManager = null;

    // listener for media player
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
    /**
     * Each listener is created once and reattached to every new MediaPlayer in startPlayback, so
     * one instance serves all players this view creates.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new AudioPreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new AudioCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new AudioErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new AudioBufferingListener(this);

    // play progress
    long lastSeekTime = 0; // time of the last drag seek
    long lastCheckTime = 0; // time of the last network check
    /**
     * While true, updateProgress returns early and leaves the seek bar and time labels untouched.
     */
    boolean seeking = false; // is it seeking

    // seekbar change listener
    private SeekBar.OnSeekBarChangeListener seekListener = new AudioSeekListener(this);

    private final int defaultValue = 0;

    boolean chooseFlag = false;

    // play progress handler
    Handler progressHandler = new AudioProgressHandler(this);

    /**
     * setup runs last, so context, playMode, screenWidth and unitWidth are already stored when it
     * and its listeners read them.
     */
    public RadioPlayerView(Context context, View view, PlayMode playMode, int width) {
        this.context = context;

        this.playMode = playMode;

        this.screenWidth = width;

        unitWidth = width / baseUnit;

        setup(view);
    }

    /**
     * play the given uri
     *
     * @param uri
     */
    private void playUri(Uri uri) {
        startPlayback(uri);
    }

    /**
     * set up audio player view
     *
     * @param view
     */
    private void setup(View view) {
        // findViews must come first, because addLayoutListener and startRotation use
        // playControlLayout and circleImage, which it assigns.
        findViews(view);


        addLayoutListener();

        // rotation animation for the circle image
        startRotation();

    }

    /**
     * bind actions to the notification
     *
     * @param views
     */
    private void bindNotificationIntents(RemoteViews views) {

        // previous
        Intent previous = new Intent("previous");
        // All four broadcasts use request code 0 and flags 0. They stay distinct because each
        // Intent carries its own action, and the action is part of how PendingIntents are matched.
        PendingIntent previousIntent = PendingIntent.getBroadcast(context, 0, previous, 0);
        views.setOnClickPendingIntent(R.id.id_previous, previousIntent);

        // play and pause
        Intent playAndPause = new Intent("playAndPause");
        PendingIntent playAndPauseIntent = PendingIntent.getBroadcast(context, 0, playAndPause, 0);
        views.setOnClickPendingIntent(R.id.id_play_and_pause, playAndPauseIntent);

        // next
        Intent next = new Intent("next");
        PendingIntent nextIntent = PendingIntent.getBroadcast(context, 0, next, 0);
        views.setOnClickPendingIntent(R.id.id_next, nextIntent);

        // destroy
        Intent destroy = new Intent("destroy");
        PendingIntent destroyIntent = PendingIntent.getBroadcast(context, 0, destroy, 0);
        views.setOnClickPendingIntent(R.id.id_destroy, destroyIntent);

    }

    /**
     * Loads an image into the given view
     *
     * @param url     the url utilized for loading the image
     * @param imgView the imageview
     * @param blur    true, blur the cover
     * @param id      the request id for loading this image
     */
    final void loadImage(String url, ImageView imgView, boolean blur, int id) {
        // set image
        BitmapUtilsProvider.getBitmapUtils(context).display(imgView, url, new CoverImageListener(this, id, blur, imgView));
    }

    // start the playback
    private void startPlayback(Uri uri) {
        // A null uri leaves everything as it is; otherwise the previous player is always replaced.
        if (uri != null) {
            // Broadcasts a "pause" command on the music service command action so that a music app
            // listening for it stops before this player starts.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            context.sendBroadcast(i);
            // reset the player
            releasePlayer(false);
            // releasePlayer just above has freed the old player and cleared queued progress
            // messages, so each track gets a fresh player. The listeners are attached before
            // setDataSource, so errors during preparation reach errorListener.
            try {
                mediaPlayer = new MediaPlayer();

                // set listeners for the media player
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);

                // set the content
                mediaPlayer.setDataSource(context, uri);

                // set the audio stream type
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once and playback waits for preparedListener. Until then
                // playState 1 keeps isPlayable false, so play, pause and media keys are ignored.
                mediaPlayer.prepareAsync();

                playState = 1;
            } catch (IOException ex) {
                Log.w(logTag, "Unable to open content: " + uri, ex);
                // An open failure marks the state as -1 and is reported through the same
                // errorListener a MediaPlayer error would use, with MEDIA_ERROR_UNKNOWN and extra
                // 0.
                playState = -1;
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                        0);
            } catch (IllegalArgumentException ex) {
                Log.w(logTag, "Unable to open content: " + uri, ex);
                playState = -1;
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                        0);
            }
        }
    }

    /**
     * utilized to find the views
     *
     * @param view
     */
    private void findViews(View view) {
        // seekbar
        seekBar = (SeekBar) view.findViewById(R.id.play_seekbar);
        // With a maximum of 1000, updateProgress maps the playback position to tenths of a percent
        // of the duration.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekListener);

        // play mode button
        playModeButton = (ImageView) view.findViewById(R.id.id_playmode_btn);

        // pause button
        pauseButton = (ImageView) view.findViewById(R.id.id_btnPause);

        // current time
        currentTimeView = (TextView) view.findViewById(R.id.id_current_time);

        backIcon = (ImageView) view.findViewById(R.id.id_back_icon);

        // previous
        prevButton = (ImageView) view.findViewById(R.id.id_btnPrev);

        // next
        nextButton = (ImageView) view.findViewById(R.id.id_btnNext);

        // praise
        praiseButton = (ImageView) view.findViewById(R.id.id_praise_btn);

        // download
        downloadButton = (ImageView) view.findViewById(R.id.id_download_btn);

        // playlist button
        playlistButton = (ImageView) view.findViewById(R.id.id_playlist_btn);

        // total time
        totalTimeView = (TextView) view.findViewById(R.id.id_total_time);

        /************* play control layout  *******************/
        playControlLayout = (LinearLayout) view.findViewById(R.id.id_play_radio_control);

        // seekbar layout
        seekBarLayout = (RelativeLayout) view.findViewById(R.id.id_seekbar_ly);

        // praise and download layout
        praiseDownloadLayout = (LinearLayout) view.findViewById(R.id.id_praise_download_ly);

        // pause, previous next
        pausePreNextLayout = (RelativeLayout) view.findViewById(R.id.id_pause_pre_next_ly);

        blurImage = (ImageView) view.findViewById(R.id.id_blur_img);
        circleImage = (ImageView) view.findViewById(R.id.id_circle_imag);
        circleAnimator = (ImageView) view.findViewById(R.id.id_circle_animator);

        // set onclick listener for some buttons
        playModeButton.setOnClickListener(clickListener);
        // clickListener is declared further down but is a field initializer, so it is already set
        // when the constructor reaches setup and findViews.
        pauseButton.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        playlistButton.setOnClickListener(clickListener);
    }


    /************ click listener ************/
    private View.OnClickListener clickListener = new AudioControlClickListener(this);

    /**
     * Clears the mediaplayer's state
     *
     * @param clearTargetState
     */
    private void releasePlayer(boolean clearTargetState) {
        // Does nothing when no player exists. Otherwise it cancels queued progress messages, frees
        // the player and resets playState to 0, which is the same end state stop() reaches, just
        // without calling stop on the player first.
        if (mediaPlayer != null) {
            progressHandler.removeMessages(0);
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
        }
    }

    /***************** notification-related ****************/

    /**
     * update the playing state icon
     *
     * @param playing
     */
    private void updateNotificationIcon(boolean playing) {
        if (notification != null) {
            notification.when = 0;
            notification.contentView.setImageViewResource(R.id.id_play_and_pause,
                    playing ? R.drawable.icon_audio_pause : R.drawable.icon_audio_play);

            // Reposts under id 1, the id that showNotification and cancelNotification also use, so
            // the existing notification is replaced rather than duplicated.
            notificationManager.notify(1, notification);
        }
    }

    /*********** rotate circle icon ************/
    private void startRotation() {
        // circle image rotation
        rotationAnimator = ObjectAnimator.ofFloat(circleImage, "rotation", 0f, 360f);
        // One full turn every 8000 ms at constant speed, repeated forever. It is only built here:
        // setRotating starts or ends it, and play and pause resume or pause it.
        rotationAnimator.setDuration(8000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);

        circleImage.setOnClickListener(new AudioPlayPauseClickListener(this));
    }

    /**
     * layout listener for playControlLayout, it adjusts layout adaptively
     * according to the screen height
     */
    private void addLayoutListener() {
        playControlLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAdjustListener(this));
    }

    /**
     * update play progress
     */
    final void updateProgress() {
        // Returns early with no player, when not playing, or during a drag, so a paused track
        // keeps its last position on screen.
        if (mediaPlayer == null || !isPlaying() || seeking) {
            return;
        }

        // get playing info
        int curTime = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = (long) seekBar.getMax() * curTime / duration;
                seekBar.setProgress((int) pos);

                // total time
                totalTimeView.setText(NetworkUtils.formatTime(duration));
            }
        }

        // update current time
        if (currentTimeView != null)
            currentTimeView.setText(NetworkUtils.formatTime(curTime));
    }

    /******************* playlist-related ******************/

    /**
     * show playlist
     */
    final void showPlaylist() {
        // The popup is built once from playListView, so setPlaylist must have run before the first
        // call. Later calls reuse the popup and only show it again.
        if (playlistPopup == null) {
            View playListLy = playListView;

            // set the playlist
            TextView closeTextView = (TextView) playListLy.findViewById(R.id.id_play_list_close);
            closeTextView.setOnClickListener(new PopupDismissListener(this));
            playlistPopup = new PopupWindow(context);
            // normal setting
            playlistPopup.setFocusable(true);
            playlistPopup.setTouchable(true);
            playlistPopup.setContentView(playListLy);

            playlistPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The cast requires the context to be RadioPlayerActivity. The height is two thirds of
            // its screenHeight, e.g. 1920 → 1280.
            playlistPopup.setHeight(((RadioPlayerActivity) context).screenHeight * 2 / 3);

            playlistPopup.setBackgroundDrawable(null);
            playlistPopup.setAnimationStyle(R.style.popuStyle);

        }

		/* just for api > 23 */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Above SDK 23 the popup is lifted from the bottom by a third of the screen height,
            // e.g. 640 for 1920; older levels use offset 0.
            playlistPopup.showAtLocation(playlistButton, Gravity.BOTTOM, 0,
                    ((RadioPlayerActivity) context).screenHeight / 3);
        } else {
            playlistPopup.showAtLocation(playlistButton, Gravity.BOTTOM, 0, 0);
        }
        playlistPopup.update();
    }

    /**
     * update playModeButton
     */
    final void updatePlayModeIcon() {
        // Any mode other than LOOP or SINGLE, including null, shows the random icon.
        if (PlayMode.LOOP == playMode)
            playModeButton.setImageResource(R.drawable.loop_icon);
        else if (PlayMode.SINGLE == playMode)
            playModeButton.setImageResource(R.drawable.single_icon);
        else
            playModeButton.setImageResource(R.drawable.random_icon);

    }

    /***************** for playing ************************/

    private boolean isPlayable() {
        // True only when a player exists and the state is none of -1 (failed), 0 (released) or 1
        // (preparing); play sets 3 and pause sets 4, which both pass.
        return mediaPlayer != null && playState != -1 && playState != 0 && playState != 1;
    }

    /**
     * set listener
     *
     * @param listener
     */
    public void setExitListener(ExitListener listener) {
        exitListener = listener;
    }

    /**
     * @param trackListener
     */
    public void setTrackListener(PlayControlListener trackListener) {
        this.trackListener = trackListener;
    }

    /**
     * set networkListener
     *
     * @param networkListener call back from activity
     */

    public void setOnNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    /**
     * load cover image
     *
     * @param coverUrl
     */
    public void loadCoverImage(String coverUrl) {
        // requestId is bumped before both loads, so the blurred and the sharp copy share the new
        // id and CoverImageListener drops any older result. Example: cover A gets id 1 and cover B
        // gets id 2; if A finishes after B was requested, 1 ≠ 2 and A is not shown.
        requestId += 1;
        loadImage(coverUrl, blurImage, true, requestId);

        loadImage(coverUrl, circleImage, false, requestId);
    }

    public void showSwitchAnimation(String coverUrl, boolean now) {
        // With now set, the cover goes straight into circleAnimator with id -1, which is always
        // accepted. Otherwise the URL waits in pendingSource until the animation's end listener
        // loads it.
        if (now) {
            // set the next image
            loadImage(coverUrl, circleAnimator, false, -1);
        } else {
            pendingSource = coverUrl;
            // switch animation
            // visibility
            if (animatorListener == null) {
                // Visibility is set only on the first delayed switch, together with creating the
                // shared end listener.
                circleAnimator.setVisibility(View.VISIBLE);

                animatorListener = new AnimationEndListener(this);
            }

            if (animators == null) {
                animators = new ArrayList();

                // Each property has three evenly spaced keyframes. Alpha stays at 1 through the
                // middle and then fades to 0, scale goes 1 → 0.8 → 0.2, and translationY goes 0 →
                // −50 → −bottom.
                animators.add(ObjectAnimator.ofFloat(circleAnimator, "alpha", 1.0f, 1.0f, 0));
                animators.add(ObjectAnimator.ofFloat(circleAnimator, "scaleX", 1.0f, 0.8f, 0.2f));
                animators.add(ObjectAnimator.ofFloat(circleAnimator, "scaleY", 1.0f, 0.8f, 0.2f));
                animators.add(ObjectAnimator.ofFloat(circleAnimator, "translationY", 0f, -50f,
                        -circleAnimator.getBottom()));
            }

            // Every call builds a new 700 ms set over the shared animators and listener, so when
            // an animation ends, pendingSource holds the URL from the latest call.
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(700);
            animSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animSet.addListener(animatorListener);

            // start the animation
            animSet.playTogether(animators);
            animSet.start();
        }
    }

    /**
     * play track
     *
     * @param url
     * @param autoPlay
     */
    public void playTrack(String url, boolean autoPlay, VideoItem item) {
        // set play-track
        if (notificationManager == null) {
            // The first call builds the notification with the item's title, and later calls only
            // change the title text and repost. item must not be null, because getTitle is called
            // on it.
            showNotification(item.getTitle());
        } else {
            notification.contentView.setTextViewText(R.id.id_title, item.getTitle());
            notificationManager.notify(1, notification);
        }

        this.autoPlay = autoPlay;

        playUri(Uri.parse(url));
    }

    /**
     * set playlist
     *
     * @param trackList
     * @param playIndex
     */
    public void setPlaylist(List trackList, int playIndex, String title) {
        // Each call builds a new popup view and gives it a shallow copy of trackList, so later
        // adds or removes on the caller's list don't reach the popup.
        playListView = new RadioPlayListPopup(context, title);
        playListView.setPlayList(new ArrayList(trackList), playIndex, trackListener);
    }

    /**
     * start() restarts the turn from 0°, and end() jumps to the final 360°, which looks the same
     * as 0°.
     */
    public void setRotating(boolean isRotating) {
        if (isRotating) {
            rotationAnimator.start();
        } else {
            rotationAnimator.end();
        }
    }

    /************* key event control  ***************/

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // System keys (back, volume, menu, call, end call, power) are never handled here and
        // always yield false, so the caller can pass them on to default handling.
        boolean dispatch = keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL
                && keyCode != KeyEvent.KEYCODE_POWER;

        boolean ret = false;
        // Keys are handled only while isPlayable holds; during preparation, after a failure or
        // after stop, every key returns false.
        if (isPlayable() && dispatch && mediaPlayer != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                ret = true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                    || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                // Stop only pauses a playing track, and previous/next need a trackListener, yet
                // all three still return true. Example: STOP while paused returns true and changes
                // nothing.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
                    pause();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && trackListener != null) {
                    trackListener.onPrevious();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && trackListener != null) {
                    trackListener.onNext();
                }
                ret = true;
            }
        }

        return ret;
    }

    @SuppressLint("NewApi")
    @Override
    public void play() {
        // Runs only with a prepared or paused player. It updates the notification icon, resumes
        // the rotation, starts playback and sends message 0 to progressHandler, which pause, stop
        // and releasePlayer later remove.
        if (isPlayable()) {
            updateNotificationState(true);

            // start rotation of the background
            rotationAnimator.resume();

            // play
            mediaPlayer.start();


            // start to update the progress
            progressHandler.sendEmptyMessage(0);

            // update play state
            playState = 3;

            // change the flag
            pauseButton.setImageResource(R.drawable.radio_stop_icon);
        }
    }

    @Override
    public void onBuffering(int buffering) {

    }

    /**
     * show notification bar
     *
     * @param title
     */
    @SuppressLint("NewApi")
    public void showNotification(String title) {
        // Each call builds a fresh RemoteViews and Notification and posts it under id 1, replacing
        // any earlier one.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 创建remoteView
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_audio);
        contentView.setTextViewText(R.id.id_title, title);

        bindNotificationIntents(contentView);

        // notification actions
        notification = new Notification(R.drawable.icon,
                context.getString(R.string.app_name), System.currentTimeMillis());
        // Ongoing and no-clear keep the user from swiping or clearing the notification away;
        // cancelNotification is how this class removes it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 5000;
        notification.priority = Notification.PRIORITY_MAX;

        // 指定个性化视图
        Intent intent = new Intent(context, RadioPlayerActivity.class);
        // SINGLE_TOP reuses the activity if it is already on top instead of stacking a second one,
        // and NEW_TASK is required because the notification starts it from outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pit = PendingIntent.getActivity(context, 0, intent, 0);
        notification.contentView = contentView;

        // 指定内容意图
        notification.contentIntent = pit;
        notificationManager.notify(1, notification);
    }

    /**************** control ************************/
    public void setControlsEnabled(boolean enabled) {
        // Only seeking, pause, prev, next and the rotating cover are toggled; the play mode,
        // playlist, praise, download and back controls stay enabled.
        seekBar.setEnabled(enabled);
        pauseButton.setEnabled(enabled);
        prevButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        circleImage.setEnabled(enabled);

    }

    @Override
    public void pause() {
        // Mirrors play(): it acts only while actually playing, and removing message 0 stops the
        // progress ticks, so the seek bar freezes at the pause position.
        if (isPlayable() && mediaPlayer.isPlaying()) {

            // update play   & pause icon
            pauseButton.setImageResource(R.drawable.radio_play_icon);
            updateNotificationState(false);

            // pause rotation of the background
            rotationAnimator.pause();

            // actual pause
            mediaPlayer.pause();

            // remove progress handler
            progressHandler.removeMessages(0);

            // update play state
            playState = 4;
        }
    }

    @Override
    public void updatePlayingItem(int oldIndex, int newIndex) {
        // An old index of -1 selects the row with false, any other with true; setPlaylist must
        // have run.
        if (oldIndex == -1) {
            playListView.selectItem(newIndex, false);
        } else {
            playListView.selectItem(newIndex, true);
        }
    }

    /**
     * Does nothing until showNotification has created the notification.
     */
    public void updateNotificationState(boolean state) {
        updateNotificationIcon(state);
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void warnNoNetwork() {
        if (networkListener != null) {
            networkListener.onNoNetwork();
        }
    }

    /**
     * judge whether it is playing not
     *
     * @return
     */
    @Override
    public boolean isPlaying() {
        return isPlayable() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void warnMobileNetwork() {
        if (networkListener != null) {
            networkListener.onMobileNetwork();
        }

    }

    /**
     * cancel the notification
     *
     */
    public void cancelNotification() {
        // Removes the id-1 notification, or does nothing if showNotification never ran. The
        // notification objects are kept, so a later playTrack reposts them with the new title.
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }


    /**
     * Returns the playState
     *
     * @return
     */
    @Override
    public int getPlayState() {
        return playState;
    }

    /**
     * set the choose flag
     *
     * @param flag
     */
    @Override
    public void setChooseFlag(boolean flag) {
        chooseFlag = flag;
    }

    @Override
    public void stop() {
        // Unlike pause, stop releases the player entirely, so play() does nothing until playTrack
        // creates a new one. The icons and the rotation are left as they are.
        if (mediaPlayer != null) {
            progressHandler.removeMessages(0);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
        }
    }
}
