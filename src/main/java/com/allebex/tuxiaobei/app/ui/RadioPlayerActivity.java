/*
 * Runs an audio player over a serialized play list passed in the launching intent. onCreate reads
 * the mode, start index and list, then builds a RadioPlayerView that is also published as the
 * static controller. initScreen then binds views and listeners and plays the first item.
 * playItemAt records the item, loadItem picks a local file or the item's file name and updates the
 * screen, and playCurrentUrl hands the URL to the controller and reports a click. playNext and
 * playPrevious compute a new index from the PlayMode and go back through playItemAt, while
 * media-button and broadcast control is registered in onResume and removed in onDestroy.
 */
package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.model.VideoSelection;
import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.video.AudioPlaybackReceiver;
import com.allebex.tuxiaobei.app.widget.video.RadioPlayerView;
import com.allebex.tuxiaobei.app.widget.video.ExitListener;
import com.allebex.tuxiaobei.app.widget.video.MediaButtonReceiver;
import com.allebex.tuxiaobei.app.widget.video.PlayMode;
import com.allebex.tuxiaobei.app.widget.video.PlayerControl;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import com.lidroid.xutils.http.client.HttpRequest;

public class RadioPlayerActivity extends BaseActivity implements
        ExitListener {


    private final String tag = "RadioPlayerActivity";
    /**
     * True when the current item has no local URI and its file name is used instead; it is passed
     * to playTrack as its second argument.
     */
    private boolean urlMissing;
    /**
     * Static and set to the same object as playerOverlay, but onDestroy and a finishing onPause
     * clear only playerOverlay, not this field.
     */
    public static RadioPlayerView controller;
    private TextView titleView;
    private TextView typeView;
    private TextView playCountView;
    private TextView praiseCountView;
    private AudioManager audioManager;
    private AudioPlaybackReceiver audioReceiver;
    private ComponentName mediaButtonComponent;
    private String audioUrl;
    private DownloadManager downloadManager;
    private RadioPlayerHandler handler;
    String subject;
    int subjectNo;

    private FrameLayout imageContainer;
    /**
     * Computed once in onCreate; while true, playNext and playPrevious leave currentIndex
     * unchanged.
     */
    private boolean playListEmpty;
    int currentIndex;
    private View.OnClickListener clickListener = new RadioPlayerClickListener(this);
    Context activityContext;
    ImageView downloadButton;
    ImageView praiseButton;
    AlertDialog alertDialog;

    /**
     * Holds VideoItem entries, read from the intent extra "playList"; it may be null when the
     * extra is absent.
     */
    ArrayList playList;
    public VideoItem currentItem;
    PlayerControl playerOverlay;
    PlayMode playMode;
    /**
     * Keyed by video id, with a VideoSelection holding the index and a free-marked copy for each
     * item played at least once; the first play of an id is kept and later plays leave it as is.
     */
    public SparseArray playedRecords = new SparseArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_player_radio);
        handler = new RadioPlayerHandler(this);
        // The mode comes from its stored index, and LOOP's index is the default when the extra is
        // absent.
        playMode = PlayMode.fromIndex(getIntent().getIntExtra("requested_playmode",
                PlayMode.toIndex(PlayMode.LOOP)));
        subject = getIntent().getStringExtra("subject");
        subjectNo = getIntent().getIntExtra("subjectNo", -1);
        // Missing extras fall back to subjectNo -1 and start index 0.
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        playList = (ArrayList) getIntent().getSerializableExtra("playList");
        playListEmpty = playList == null || playList.size() == 0;
        activityContext = this;
        downloadManager = DownloadManager.getInstance(activityContext);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        View rootLayout = findViewById(R.id.id_root_ly);
        // Must exist before initScreen, which wires listeners on the controller and
        // starts the first item.
        playerOverlay = new RadioPlayerView(activityContext, rootLayout,
                playMode, screenWidth);
        // The cast holds because the overlay was just built as a RadioPlayerView.
        controller = (RadioPlayerView) playerOverlay;
        initScreen();
        adjustImageSize();
        // Posted after the first item is started, so the handler runs with views and controller in
        // place; without a play list there is nothing to hand over.
        if (playList != null) {
            handler.sendEmptyMessage(10);
        }
    }

    protected void bindViews() {
        imageContainer = (FrameLayout) findViewById(R.id.id_radio_img_ly);
        downloadButton = (ImageView) findViewById(R.id.id_download_btn);
        praiseButton = (ImageView) findViewById(R.id.id_praise_btn);
        // The tag mirrors the shown drawable, as loadItem does for the download button.
        praiseButton.setTag(R.drawable.fabulous_play_icon);
        titleView = (TextView) findViewById(R.id.id_play_title);
        typeView = (TextView) findViewById(R.id.id_play_type);
        // With no subject, the label's parent is set INVISIBLE, which keeps its space in the
        // layout.
        if (subject == null || subject.length() == 0) {
            ((View) typeView.getParent()).setVisibility(View.INVISIBLE);
        } else {
            typeView.setText(subject);
        }
        playCountView = (TextView) findViewById(R.id.id_playNumber);
        praiseCountView = (TextView) findViewById(R.id.id_praiseNumber);
        ((RelativeLayout.LayoutParams) findViewById(R.id.id_top_ly).getLayoutParams())
                .setMargins(0, statusBarHeight + DensityUtil.dip2px(activityContext, 10.0F), 0, 0);
        applyStatusBarColor(R.color.transparent, null);
    }

    protected void bindListeners() {
        // One listener instance serves both buttons.
        praiseButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);

        RadioPlayerListener trackListener = new RadioPlayerListener(this);
        NetworkWarningDialog playerCallback = new NetworkWarningDialog(this);
        // The overlay's exit is routed to onExit, which finishes the activity.
        controller.setExitListener(this);
        controller.setTrackListener(trackListener);
        controller.setOnNetworkListener(playerCallback);
    }

    protected void initScreen() {
        bindViews();
        bindListeners();
        // Only a non-empty list is played, starting at the intent's index with immediately set to
        // true.
        if (playList != null && playList.size() > 0) {
            playItemAt(currentIndex, true);
        } else {
            showToastRes(R.string.video_empty_msg);
        }
    }

    @Override
    public void onExit() {
        finish();
    }


    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null receiver means onResume registered both it and the media-button component, so
        // both are undone together.
        if (audioReceiver != null) {
            unregisterReceiver(audioReceiver);
            audioReceiver = null;
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
            mediaButtonComponent = null;
        }
        // Skipped when a finishing onPause has already stopped and cleared the overlay.
        if (playerOverlay != null) {
            playerOverlay.stop();
            playerOverlay = null;
        }
        activityContext = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the first claim on each key; only keys it does not handle reach the
        // default handling.
        if (controller.handleKeyEvent(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing pause stops playback and cancels the notification; an ordinary pause
        // leaves the overlay running.
        if (isFinishing()) {
            controller.cancelNotification();
            if (playerOverlay != null) {
                playerOverlay.stop();
                playerOverlay = null;
            }
        }
        AnalyticsAgent.onPause(this);

    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // The field stays set until onDestroy clears it, so the registration runs once and later
        // resumes skip it.
        if (audioReceiver == null) {
            // Throws if the static controller is null.
            audioReceiver = new AudioPlaybackReceiver(Objects.requireNonNull(controller));
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
            intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
            // Custom actions for play/pause, destroy, next and previous go to the same receiver as
            // the media button.
            intentFilter.addAction("playAndPause");
            intentFilter.addAction("destroy");
            intentFilter.addAction("next");
            intentFilter.addAction("previous");
            registerReceiver(audioReceiver, intentFilter);
            mediaButtonComponent = new ComponentName(getPackageName(),
                    MediaButtonReceiver.class.getName());
            if (mediaButtonComponent != null) audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
        }
        AnalyticsAgent.onResume(this);
    }

    /**
     * Steps back according to the mode. LOOP moves down by one but stops at 0, so 3 gives 2 and
     * both 1 and 0 give 0. SINGLE repeats the index. RANDOM adds a random offset: with size 5 and
     * index 2 it computes 1 plus 0..3, giving 1 through 4. RANDOM with one item, and any other
     * mode, gives 0.
     */
    private int previousIndex(int index, int playListSize, PlayMode playMode) {
        int newIndex = 0;
        switch (playMode) {
            case LOOP:
                if (index - 1 > 0)
                    newIndex = index - 1;
                break;
            case SINGLE:
                newIndex = index;
                break;
            case RANDOM:
                if (playListSize > 1) {
                    newIndex = index - 1 + new Random().nextInt(playListSize - 1);
                    newIndex = (newIndex + playListSize) % playListSize;
                }
                break;
            default:
                break;
        }
        return newIndex;
    }

    /**
     * Makes index current, stores a first-play record for the item's id if none exists, then
     * starts the cover animation and loads the item. It always returns true. playList must be
     * non-null and index within its range, or get throws.
     */
    boolean playItemAt(int index, boolean immediately) {
        currentIndex = index;
        final VideoItem videoItem = (VideoItem) playList.get(currentIndex);
        if (playedRecords.indexOfKey(videoItem.getVideoId()) < 0) {
            VideoSelection video = new VideoSelection();
            video.index = index;
            VideoItem freeCopy = videoItem.copy();
            freeCopy.setFree(true);
            video.video = freeCopy;
            playedRecords.put(videoItem.getVideoId(), video);
        }
        showSwitchAnimation(videoItem.getCover(), immediately);
        loadItem(videoItem);
        return true;
    }

    /**
     * Shows the item and decides where its audio comes from. With no local URI and no network it
     * shows a dialog and returns early, so the title and counts still show the previous item.
     */
    void loadItem(VideoItem videoItem) {
        currentItem = videoItem;
        controller.loadCoverImage(videoItem.getCover());
        int state = downloadManager.getState(videoItem.getVideoId());
        // Download states 5 and 2 show the downloaded icon, any other state shows the plain one,
        // and the tag mirrors the icon.
        if (state == 5
                || state == 2) {
            downloadButton.setImageResource(R.drawable.download_already_icon);
            downloadButton.setTag(R.drawable.download_already_icon);
        } else {
            downloadButton.setImageResource(R.drawable.download_icon);
            downloadButton.setTag(R.drawable.download_icon);
        }
        // Reset for each item so that the previous item's flag does not carry over.
        urlMissing = false;
        if (playerOverlay != null) {
            // The previous track is stopped before this item's URI is looked up.
            if (playerOverlay.isPlaying()) {
                playerOverlay.stop();
            }
            audioUrl = downloadManager.getLocalUri(videoItem.getVideoId());
            if (audioUrl == null) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showNoNetworkDialog(this);
                    return;
                }
                urlMissing = true;
            }
            titleView.setText(videoItem.getTitle());
            playCountView.setText(videoItem.getPlayCount() + "");
            praiseCountView.setText(videoItem.getLikeCount() + "");
            // Controls, notification state and rotation are set to off before the new track is
            // handed over.
            controller.setControlsEnabled(false);
            controller.updateNotificationState(false);
            controller.setRotating(false);
            // No local file while on mobile data with the 3G notice on moves the overlay to
            // warnMobileNetwork(), which shows the mobile-network warning, instead of resolving
            // this item.
            if (urlMissing && NetworkUtils.isMobileNetwork(activityContext)
                    && TuxiaobeiApplication.settings.isSwitch3gNotice()) {
                playerOverlay.warnMobileNetwork();
            } else {
                resolveUrl(videoItem);
            }
        } else {
            Log.e(tag, "MediaPlayerControl is null,nullPoitException");
        }
    }

    /**
     * With no local file the item's file name becomes the URL; otherwise the local URI found in
     * loadItem is kept.
     */
    void resolveUrl(VideoItem item) {
        if (urlMissing) {
            audioUrl = item.getFileName();
        }

        playCurrentUrl();
    }

    /**
     * Steps forward according to the mode. LOOP wraps, so size 4 and index 3 give 0, and
     * playListSize must be above 0. RANDOM picks among the other indices: with size 5 and index 2
     * it computes 3..6 mod 5, giving 3, 4, 0 or 1 and never 2. RANDOM with one item, and any other
     * mode, gives 0.
     */
    private int nextIndex(int index, int playListSize, PlayMode playMode) {
        int newIndex = 0;
        switch (playMode) {
            case LOOP:
                newIndex = (index + 1) % playListSize;
                break;
            case SINGLE:
                newIndex = index;
                break;
            case RANDOM:
                if (playListSize > 1) {
                    newIndex = index + 1 + new Random().nextInt(playListSize - 1);
                    newIndex = newIndex % playListSize;
                }
                break;
            default:
                break;
        }
        return newIndex;
    }

    /**
     * Only runs while an item is loaded. Type 1 picks the URL by action, with "addclick" matched
     * exactly and the praise action by suffix, and posts message 2 carrying extra to the handler.
     * The GET then goes through the shared client with RadioRequestCallback.
     */
    void reportAction(int type, String extra) {
        if (currentItem != null) {
            String url = null;
            if (type == 1) {
                if (extra.equals("addclick")) {
                    url = "https://api.storyapp.example/story/audios/click?id=" + currentItem.getVideoId();
                } else if (extra.endsWith("addzan")) {
                    url = "https://api.storyapp.example/audios/zan?id=" + currentItem.getVideoId();
                }
                Message message = Message.obtain();
                message.what = 2;
                message.obj = extra;
                handler.sendMessage(message);
            }
            HttpClientProvider.getClient().send(
                    HttpRequest.HttpMethod.GET, url, null, new RadioRequestCallback(this));
        }
    }

    private void showSwitchAnimation(String coverUrl, boolean immediately) {
        controller.showSwitchAnimation(coverUrl, immediately);
    }

    /**
     * Replays through playItemAt with immediately false. The overlay gets newIndex + 1 when
     * exactly one item has been recorded, and otherwise the record count plus newIndex + 1, so 3
     * records and newIndex 2 give 6.
     */
    final void playPrevious() {
        if (!playListEmpty) {
            int newIndex = previousIndex(currentIndex, playList.size(), playMode);
            if (playedRecords.size() == 1) {
                playerOverlay.updatePlayingItem(-1, newIndex + 1);
            } else {
                playerOverlay.updatePlayingItem(-1, playedRecords.size() + newIndex + 1);
            }
            currentIndex = newIndex;
        }
        playItemAt(currentIndex, false);
    }

    /**
     * Mirrors playPrevious, using nextIndex; with an empty list the index is left as it is before
     * playItemAt.
     */
    final void playNext() {
        if (!playListEmpty) {
            int newIndex = nextIndex(currentIndex, playList.size(), playMode);
            if (playedRecords.size() == 1) {
                playerOverlay.updatePlayingItem(-1, newIndex + 1);
            } else {
                playerOverlay.updatePlayingItem(-1, playedRecords.size() + newIndex + 1);
            }
            currentIndex = newIndex;
        }
        playItemAt(currentIndex, false);
    }

    /**
     * An empty or null URL only shows a toast. Otherwise the track starts and one click is
     * reported for each play start.
     */
    final void playCurrentUrl() {
        if (TextUtils.isEmpty(audioUrl)) {
            NetworkUtils.showToast(activityContext, R.string.videourl_isnull);
        } else {
            controller.playTrack(audioUrl, urlMissing, currentItem);
            reportAction(1, "addclick");
        }
    }

    /**
     * Reads currentItem, so an item must have been loaded first.
     */
    void recordClick(String clickType) {
        int videoId = currentItem.getVideoId();
        boolean isClick = clickType.equals("addclick");
        // A play history already there only gets its time updated. Otherwise the item is saved
        // only for "addclick".
        boolean updated = downloadManager.hasPlayHistory(2, videoId);
        if (updated) {
            downloadManager.touchPlayHistory(2, videoId);
        } else if (isClick) {
            downloadManager.insertPlayHistory(currentItem);
        }
    }

    private void adjustImageSize() {
        // Side of a square set to three fifths of the screen width, so 1080 px gives 648.
        int size = screenWidth * 3 / 5;
        imageContainer.getLayoutParams().height = size;
        imageContainer.getLayoutParams().width = size;
    }
}
