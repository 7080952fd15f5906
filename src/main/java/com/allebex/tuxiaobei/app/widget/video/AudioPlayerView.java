/*
 * Drives audio playback for a playlist screen: it inflates two header views into a ListView, sizes
 * the CD artwork and controls from the screen width, and owns one MediaPlayer that playMedia opens
 * for each track. Every transport control exists as a header copy and a pinned copy, and state
 * changes update both. playState records where the player is and gates play, pause, isPlaying and
 * key handling through isPlayerReady. Message 0 on progressHandler drives progress polling: play
 * starts it, and pause, stop and releasePlayer clear it. An ongoing notification with id 1 mirrors
 * the title and play state and sends broadcast actions from its buttons.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allebex.tuxiaobei.app.AppSettings;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.PlayerActivity;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

public class AudioPlayerView implements PlayerControl {


    /**
     * One hundredth of the screen width in pixels, by integer division: a 1080-pixel width gives
     * 10.
     */
    final int unitSize;
    Context context;
    private ListView playListView;
    private NetworkListener networkListener;
    PlayListAdapter playListAdapter;
    FrameLayout lowerSuspendLayout;
    private int screenWidth;
    private View upperView;
    private View lowerView;
    float progressScale;
    private ImageView exitButton;
    private TextView titleText;
    private RelativeLayout lowerBackground;
    private RelativeLayout suspendBackground;
    private ImageView sleepButton;
    private ImageView playModeButton;
    private ImageView suspendPlayModeButton;
    ImageView pauseButton;
    private ImageView prevButton;
    ImageView nextButton;
    TextView currentTimeText;
    SeekBar seekBar;
    ImageView controlHandle;
    private ProgressBar cdProgressBar;
    private ImageView cdImage;
    ImageView suspendPauseButton;
    TextView suspendCurrentTimeText;
    SeekBar suspendSeekBar;
    private ImageView suspendPrevButton;
    private ImageView suspendNextButton;
    private String TAG = "AudioView";
    /**
     * Null until the first track opens and again after stop or release; every method here that
     * touches it checks for null or calls isPlayerReady first.
     */
    MediaPlayer mediaPlayer = null;
    // -1 error, 0 idle, 1 preparing, 3 playing, 4 paused
    int playState = 0;
    private final int maxProgress = 100;
    /**
     * Each listener object below gets this instance at construction, so the package-private fields
     * are reachable from it. They are attached to the views in bindControlViews and setupPlayList,
     * and to each new MediaPlayer in openMediaUri.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PlaylistItemClickListener(this);
    PlayControlListener playControlListener;
    PlayMode playMode;
    boolean autoPlay = false;
    ExitListener exitListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PlaylistVideoSizeListener(this);
    private MediaPlayer.OnPreparedListener preparedListener = new PlaylistPreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new PlaylistCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new PlaylistErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new PlaylistBufferingListener(this);
    long lastSeekTime = 0;
    long lastCheckTime = 0;
    /**
     * While true, updateProgress returns without touching the bars or time labels.
     */
    boolean seeking = false;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new PlaylistSeekListener(this);
    private final int minProgress = 0;
    /**
     * Progress polling uses message what-value 0: play sends it, and pause, stop and releasePlayer
     * remove any pending ones.
     */
    Handler progressHandler = new PlaylistProgressHandler(this);
    private Notification notification;
    // 定义一个NotificationManager管理器
    private NotificationManager notificationManager;
    /**
     * Stored only by setSleepState, which also swaps the sleep icon and shows a toast.
     */
    boolean sleepEnabled = false;
    private View.OnClickListener controlClickListener = new PlaylistControlClickListener(this);
    boolean chosen;

    /**
     * Order matters. screenWidth must be set before createAudioViews sizes the headers from it.
     * createAudioViews must set lowerView, lowerSuspendLayout and playListView before initViews
     * and setupPlayList look views up in them. Inside initViews, bindControlViews must bind
     * nextButton before initCdViews hangs a layout listener on it.
     */
    public AudioPlayerView(Context context, View rootView, PlayMode playMode, int screenWidth, int currentPlayPosition, ArrayList<VideoItem> playItems) {
        // Null until the first playMedia call, which tests it to decide whether to build the
        // notification.
        this.notificationManager = null;
        this.chosen = false;
        this.context = context;
        this.playMode = playMode;
        this.screenWidth = screenWidth;
        unitSize = screenWidth / 100;
        View audioViews = createAudioViews(context, rootView);
        initViews(rootView, audioViews);
        setupPlayList(context, currentPlayPosition, playItems);
    }

    /**
     * The audio row layout makes PlayListAdapter add two to positions for the two header rows
     * created in createAudioViews.
     */
    private void setupPlayList(Context context, int currentPlayPosition, ArrayList<VideoItem> playItems) {
        playListAdapter = new PlayListAdapter(R.layout.item_audio_play_list, currentPlayPosition, playListView, playItems, context);
        playListView.setAdapter(playListAdapter);
        playListView.setOnItemClickListener(itemClickListener);
        playListView.setOnScrollListener(new PlaylistScrollListener(this));
    }

    private void playUri(Uri uri) {
        openMediaUri(uri);
    }

    /**
     * audioViews is the upper header returned by createAudioViews, so the CD, its loading spinner
     * and the control handle are all found there.
     */
    private void initCdViews(View audioViews) {
        cdImage = (ImageView) audioViews.findViewById(R.id.id_audio_cd);
        cdProgressBar = (ProgressBar) audioViews.findViewById(R.id.id_audio_cd_progressBar);
        RelativeLayout.LayoutParams cdImageLayoutParam = (RelativeLayout.LayoutParams) cdImage.getLayoutParams();
        RelativeLayout.LayoutParams cdProgressLayoutParam = (RelativeLayout.LayoutParams) cdProgressBar.getLayoutParams();
        // The CD is a square 14/25 of the screen width, with a top margin of half the remaining
        // width: for 1080 pixels the size is 604 and the margin is (1080 - 604) / 2 = 238.
        int cdSize = screenWidth * 14 / 25;
        cdImageLayoutParam.height = cdSize;
        cdImageLayoutParam.width = cdSize;
        cdProgressLayoutParam.height = cdSize;
        cdProgressLayoutParam.width = cdSize;
        cdImageLayoutParam.setMargins(0, (screenWidth - cdSize) / 2, 0, 0);
        cdProgressLayoutParam.setMargins(0, (screenWidth - cdSize) / 2, 0, 0);
        cdImage.setLayoutParams(cdImageLayoutParam);
        cdProgressBar.setLayoutParams(cdProgressLayoutParam);
        controlHandle = (ImageView) audioViews.findViewById(R.id.id_control_handle);
        RelativeLayout.LayoutParams controlHandleParams = (RelativeLayout.LayoutParams) controlHandle.getLayoutParams();
        // The handle is two thirds of the CD size tall and keeps a 145:282 width-to-height ratio:
        // a 604 CD gives 402 tall and 402 * 145 / 282 = 206 wide.
        controlHandleParams.height = cdSize * 2 / 3;
        controlHandleParams.width = controlHandleParams.height * 145 / 282;
        // These params are changed but not applied here; they are handed to
        // PlaylistLayoutListener, which is called on global layout of nextButton's view tree.
        nextButton.getViewTreeObserver()
                .addOnGlobalLayoutListener(new PlaylistLayoutListener(this, controlHandleParams));
    }

    private void initViews(View rootView, View audioViews) {
        bindControlViews(rootView);
        initCdViews(audioViews);
    }

    /**
     * Each button gets a broadcast PendingIntent with request code 0. The four differ only in
     * action string, which is enough for the system to keep them as separate PendingIntents.
     */
    private void bindNotificationButtons(RemoteViews contentView) {
        // 上一首
        Intent previous = new Intent("previous");
        PendingIntent pendingPrevious = PendingIntent.getBroadcast(context, 0, previous, 0);
        contentView.setOnClickPendingIntent(R.id.id_previous, pendingPrevious);

        // 开始和暂停
        Intent playAndPause = new Intent("playAndPause");
        PendingIntent pendingPlayAndPause = PendingIntent.getBroadcast(context, 0, playAndPause, 0);
        contentView.setOnClickPendingIntent(R.id.id_play_and_pause,
                pendingPlayAndPause);

        // 下一个
        Intent next = new Intent("next");
        // PendingIntent是在某个事件发生后要执行的动作（也是一个Intent，
        // 不过不用startActivity之类来启动），因此在原进程结束之后仍然能够执行；而普通的Intent是即时执行的动作。
        PendingIntent pendingNext = PendingIntent
                .getBroadcast(context, 0, next, 0);
        contentView.setOnClickPendingIntent(R.id.id_next, pendingNext);


        // 销毁
        Intent destroy = new Intent("destroy");
        PendingIntent pendingDestroy = PendingIntent
                .getBroadcast(context, 0, destroy, 0);
        contentView.setOnClickPendingIntent(R.id.id_destroy, pendingDestroy);
    }

    /**
     * A null uri does nothing and leaves any current player running.
     */
    private void openMediaUri(Uri uri) {
        if (uri != null) {
            /**
             * send broadcast command to close system music player service to in
             * case of they are playing music
             */
            Intent commandIntent = new Intent(
                    "com.android.music.musicservicecommand");
            commandIntent.putExtra("command", "pause");
            this.context.sendBroadcast(commandIntent);

            // Releasing first keeps a single player: it cancels progress polling and drops the old
            // player along with its state.
            releasePlayer(false);
            try {
                mediaPlayer = new MediaPlayer();
                // Listeners are attached before prepareAsync so the asynchronous prepare callback
                // and early errors reach them. The stream type is also set before preparing, since
                // MediaPlayer accepts it only before prepare.
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setDataSource(this.context, uri);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                // State 1 keeps isPlayerReady false, so play, pause and media keys are ignored
                // during preparation.
                playState = 1;
            } catch (IOException ex) {
                Log.w(TAG, "Unable to open content: " + uri, ex);
                // The player object already exists here, so the error listener receives a player
                // that was never prepared; state -1 keeps isPlayerReady false.
                playState = -1;
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                return;
            } catch (IllegalArgumentException ex) {
                Log.w(TAG, "Unable to open content: " + uri, ex);
                playState = -1;
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
        }
    }

    /**
     * Every transport control exists twice, once in the lower list header and once in
     * lowerSuspendLayout, found by the same ids. Both copies share one seek listener and one click
     * listener. Sleep, exit and title are in viewRoot.
     */
    private void bindControlViews(View viewRoot) {
        this.seekBar = (SeekBar) lowerView.findViewById(R.id.id_playerSeekbar);
        this.suspendSeekBar = (SeekBar) lowerSuspendLayout.findViewById(R.id.id_playerSeekbar);
        // Both bars run from 0 to the screen width in pixels, giving one progress step per pixel.
        seekBar.setMax(screenWidth);
        suspendSeekBar.setMax(screenWidth);
        // Because the max equals screenWidth, the integer division gives 1 and the result is
        // 0.905: a 1080 width gives 1080 / 1080 * 0.905 = 0.905.
        progressScale = (float) (this.screenWidth / seekBar.getMax() * 0.905);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        suspendSeekBar.setOnSeekBarChangeListener(seekBarListener);

        sleepButton = (ImageView) viewRoot.findViewById(R.id.id_playerSleepBtn);
        playModeButton = (ImageView) lowerView.findViewById(R.id.id_btnPlayMode);
        suspendPlayModeButton = (ImageView) lowerSuspendLayout.findViewById(R.id.id_btnPlayMode);

        pauseButton = (ImageView) lowerView.findViewById(R.id.id_btnPause);
        currentTimeText = (TextView) lowerView.findViewById(R.id.id_currentTime);
        suspendPauseButton = (ImageView) lowerSuspendLayout.findViewById(R.id.id_btnPause);
        suspendCurrentTimeText = (TextView) lowerSuspendLayout.findViewById(R.id.id_currentTime);
        exitButton = (ImageView) viewRoot.findViewById(R.id.id_playerMenuExit);
        prevButton = (ImageView) lowerView.findViewById(R.id.id_btnPrev);
        nextButton = (ImageView) lowerView.findViewById(R.id.id_btnNext);
        suspendPrevButton = (ImageView) lowerSuspendLayout.findViewById(R.id.id_btnPrev);
        suspendNextButton = (ImageView) lowerSuspendLayout.findViewById(R.id.id_btnNext);

        sleepButton.setOnClickListener(controlClickListener);
        playModeButton.setOnClickListener(controlClickListener);
        pauseButton.setOnClickListener(controlClickListener);
        exitButton.setOnClickListener(controlClickListener);
        prevButton.setOnClickListener(controlClickListener);
        nextButton.setOnClickListener(controlClickListener);

        suspendPlayModeButton.setOnClickListener(controlClickListener);
        suspendPauseButton.setOnClickListener(controlClickListener);
        suspendPrevButton.setOnClickListener(controlClickListener);
        suspendNextButton.setOnClickListener(controlClickListener);

        titleText = (TextView) viewRoot.findViewById(R.id.id_playerTitleInfo);
    }

    /**
     * Pending progress messages are cancelled before release so no queued poll reaches the
     * released player; playState returns to idle (0).
     */
    private void releasePlayer(boolean clearStatus) {
        if (mediaPlayer != null) {
            progressHandler.removeMessages(0);
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
        }

    }

    /**
     * Does nothing until showNotification has built the notification. The flag picks the icon:
     * true, sent by play, shows the pause icon, and false, sent by pause, shows the play icon.
     * Reposting under id 1 replaces the shown notification.
     */
    private void updateNotificationIcon(boolean showLoading) {
        if (notification != null) {
            notification.when = 0;
            notification.contentView.setImageViewResource(R.id.id_play_and_pause,
                    showLoading ? R.drawable.icon_audio_pause : R.drawable.icon_audio_play);
            notificationManager.notify(1, notification);
        }
    }

    final void updateProgress() {
        // Skips while preparing, paused, in error, with no player, or while seeking is set.
        if (mediaPlayer == null || !isPlaying() || seeking) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (this.seekBar != null && duration > 0) {
            // Milliseconds are mapped to bar steps in long arithmetic, since max times position
            // can pass the int range: max 1080, position 90,000 and duration 180,000 give 540. A
            // zero or negative duration leaves the bars alone.
            long pos = (long) this.seekBar.getMax() * position / duration;
            this.seekBar.setProgress((int) pos);
            this.suspendSeekBar.setProgress((int) pos);
        }
        if (this.currentTimeText != null) {
            this.currentTimeText.setText(NetworkUtils.formatTime(position));
            this.suspendCurrentTimeText.setText(NetworkUtils.formatTime(position));
        }
    }

    final void updatePlayModeIcon() {
        // Any mode other than LOOP and SINGLE shows the random icon.
        if (PlayMode.LOOP == playMode) {
            this.playModeButton.setImageResource(R.drawable.icon_audio_play_mode_circle);
            this.suspendPlayModeButton.setImageResource(R.drawable.icon_audio_play_mode_circle);
        } else if (PlayMode.SINGLE == playMode) {
            this.playModeButton.setImageResource(R.drawable.icon_audio_play_mode_single);
            this.suspendPlayModeButton.setImageResource(R.drawable.icon_audio_play_mode_single);
        } else {
            this.playModeButton.setImageResource(R.drawable.icon_audio_play_mode_random);
            this.suspendPlayModeButton.setImageResource(R.drawable.icon_audio_play_mode_random);
        }
    }

    /**
     * Ready means a player exists and the state is none of error (-1), idle (0) or preparing (1);
     * playing (3) and paused (4) both count.
     */
    private boolean isPlayerReady() {
        return mediaPlayer != null && playState != -1 && playState != 0 && playState != 1;
    }

    /**
     * Inflate view.
     */
    protected View createAudioViews(Context context, View mainView) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        upperView = inflater.inflate(R.layout.view_audio_controller_upgrade_upper, null);
        lowerView = inflater.inflate(R.layout.view_audio_controller_upgrade_lower, null);

        playListView = (ListView) mainView.findViewById(R.id.id_audio_playList);
        // Headers are added here, before setupPlayList sets the adapter, which older ListView
        // versions require.
        playListView.addHeaderView(upperView);
        playListView.addHeaderView(lowerView);

        // The upper header is 576/720 of the width tall (864 for 1080 pixels) and the lower band
        // 144/720 (216 for 1080).
        AbsListView.LayoutParams upperViewLayoutParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, screenWidth * 576 / 720);
        upperView.setLayoutParams(upperViewLayoutParam);

        lowerBackground = (RelativeLayout) lowerView.findViewById(R.id.id_audio_play_second_background);
        RelativeLayout.LayoutParams secondBackgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, screenWidth * 144 / 720);
        lowerBackground.setLayoutParams(secondBackgroundParams);

        lowerSuspendLayout = (FrameLayout) mainView.findViewById(R.id.id_lower_suspend_ly);
        suspendBackground = (RelativeLayout) lowerSuspendLayout.findViewById(R.id.id_audio_play_second_background);
        // The pinned copy of the lower band reuses the same size params object as the header copy.
        suspendBackground.setLayoutParams(secondBackgroundParams);
        // The upper header is returned, and the constructor passes it on to initCdViews.
        return upperView;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            progressHandler.removeMessages(0);
            // Unlike releasePlayer, this stops playback before releasing.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
        }
    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void updatePlayingItem(int oldPosition, int newPosition) {
        // Positions are playlist indexes; the adapter adds the two header rows itself.
        playListAdapter.updatePlayingItem(oldPosition, newPosition);
    }


    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }


    public void setPlayControlListener(PlayControlListener listener) {
        this.playControlListener = listener;
    }

    public void setOnNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public void playMedia(String videoPath, boolean ifMobileNet, VideoItem videoItem) {
        // The first call builds the notification; later calls only retitle it and repost it under
        // id 1.
        if (notificationManager == null)
            showNotification(videoItem.getTitle());
        else {
            notification.contentView.setTextViewText(R.id.id_title, videoItem.getTitle());
            notificationManager.notify(1, notification);
        }
        // The flag is stored in autoPlay before the new player starts preparing.
        autoPlay = ifMobileNet;
        playUri(Uri.parse(videoPath));
    }


    public void setSleepState(boolean enabled) {
        if (enabled) {
            this.sleepButton.setImageResource(R.drawable.sleep_on_upgrade);
            // The toast text is the stored sleep mode value followed by the sleep_after string.
            Toast.makeText(context, AppSettings.readSleepMode(context) + context.getResources().getString(R.string.sleep_after), Toast.LENGTH_SHORT).show();
        } else {
            this.sleepButton.setImageResource(R.drawable.sleep_off_upgrade_audio);
            Toast.makeText(context, context.getResources().getString(R.string.str_cancel_sleep), Toast.LENGTH_SHORT).show();
        }
        this.sleepEnabled = enabled;
    }


    /**
     * Returns false for keys left to the caller (back, volume, menu, call, end call, power) and
     * for any key while the player is not ready, so those keep their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeSupported = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_POWER:
                isKeyCodeSupported = false;
                break;
            default:
                isKeyCodeSupported = true;
                break;
        }
        if (isPlayerReady() && isKeyCodeSupported && mediaPlayer != null) {
            // Headset hook and play/pause toggle on the player's own playing flag.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                return true;
            }
            // Stop only pauses, and only while playing; previous and next need a
            // PlayControlListener. Each of these keys returns true even when nothing was done,
            // such as stop while paused.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                    || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
                    pause();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && playControlListener != null) {
                    playControlListener.onPrevious();
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && playControlListener != null) {
                    playControlListener.onNext();
                }
                return true;
            }

        }
        return false;
    }

    @Override
    public void play() {
        // Ignored unless ready, so a call during preparation or after an error does nothing.
        if (isPlayerReady()) {
            // The spinner over the CD and the notification's pause icon are shown before playback
            // starts.
            setLoadingState(true);
            mediaPlayer.start();
            // Starts progress polling; pause, stop and releasePlayer remove this message.
            progressHandler.sendEmptyMessage(0);
            playState = 3;
            pauseButton.setImageResource(R.drawable.icon_audio_pause);
            suspendPauseButton.setImageResource(R.drawable.icon_audio_pause);
        }
    }


    @SuppressLint("NewApi")
    public void showNotification(String title) {
        // Called from the first playMedia; the manager and notification stored here are what
        // updateNotificationIcon, playMedia and cancelNotification reuse.
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_audio);
        contentView.setTextViewText(R.id.id_title, title);
        bindNotificationButtons(contentView);
        notification = new Notification(R.drawable.icon,
                context.getString(R.string.app_name),
                System.currentTimeMillis());
        // 增加Flag状态
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Ongoing and no-clear keep the notification shown until cancelNotification removes id 1.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = 0xff0000ff;
        notification.ledOnMS = 5000;
        notification.priority = Notification.PRIORITY_MAX;
        // Tapping the notification opens PlayerActivity; SINGLE_TOP reuses an instance already on
        // top instead of stacking a new one.
        Intent notificationIntent = new Intent(context, PlayerActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.contentView = contentView;
        notification.contentIntent = intent;
        notificationManager.notify(1, notification);
    }


    /**
     * Only seeking, pause, previous and next are toggled, in both copies; play mode, sleep and
     * exit stay usable.
     */
    public void setControlsEnabled(boolean enabled) {
        this.seekBar.setEnabled(enabled);
        this.pauseButton.setEnabled(enabled);
        this.prevButton.setEnabled(enabled);
        this.nextButton.setEnabled(enabled);
        this.suspendSeekBar.setEnabled(enabled);
        this.suspendPauseButton.setEnabled(enabled);
        this.suspendPrevButton.setEnabled(enabled);
        this.suspendNextButton.setEnabled(enabled);
    }

    @Override
    public void pause() {
        // Does nothing unless ready and actually playing, so a second pause leaves state 4 as it
        // is.
        if (isPlayerReady() && mediaPlayer.isPlaying()) {
            this.pauseButton.setImageResource(R.drawable.icon_audio_play);
            this.suspendPauseButton.setImageResource(R.drawable.icon_audio_play);
            setLoadingState(false);
            mediaPlayer.pause();
            // Stops progress polling, which freezes the bars and time labels at the paused
            // position.
            progressHandler.removeMessages(0);
            playState = 4;
        }
    }

    /**
     * True shows the spinner and hides the CD while keeping its space; false removes the spinner
     * from layout and shows the CD.
     */
    public void setLoadingState(boolean showLoading) {
        if (showLoading) {
            cdProgressBar.setVisibility(View.VISIBLE);
            cdImage.setVisibility(View.INVISIBLE);
        } else {
            cdProgressBar.setVisibility(View.GONE);
            cdImage.setVisibility(View.VISIBLE);
        }
        updateNotificationIcon(showLoading);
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
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // Readiness is checked first so isPlaying is never asked of a player that is preparing or
        // has failed.
        return isPlayerReady() && mediaPlayer.isPlaying();
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    /**
     * Goes through NetworkListener and does nothing when none is set.
     */
    @Override
    public void warnNoNetwork() {
        if (this.networkListener != null) {
            this.networkListener.onNoNetwork();
        }
    }

    @Override
    public void warnMobileNetwork() {
        if (this.networkListener != null) {
            this.networkListener.onMobileNetwork();
        }
    }


    public void cancelNotification() {
        // Removes notification id 1; does nothing if no notification was ever shown.
        if (notificationManager != null)
            notificationManager.cancel(1);
    }

    @Override
    public void setChooseFlag(boolean flag) {
        this.chosen = flag;
    }

}
