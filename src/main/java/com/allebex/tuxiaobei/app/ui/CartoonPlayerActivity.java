/*
 * Plays cartoon episodes from a play list, using a downloaded copy's local URI when there is one
 * and otherwise asking the server for a play URL. onCreate builds the list from the intent,
 * creates the panel and video view, then plays currentIndex. Each play runs playItem, then the 3G
 * warning or prepareItem, and ends in playCurrentUrl, directly for local copies or through message
 * 0 on playHandler after a server reply. Helper listeners and callbacks share the package-visible
 * fields such as currentMedia, videoUrl, alertDialog and sleepDialog.
 */
package com.allebex.tuxiaobei.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppSettings;
import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.model.VideoPage;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.VideoTabLayout;
import com.allebex.tuxiaobei.app.widget.banner.AutoViewPagerLayout;
import com.allebex.tuxiaobei.app.widget.video.ExitListener;
import com.allebex.tuxiaobei.app.widget.video.PlayControlListener;
import com.allebex.tuxiaobei.app.widget.video.PlayListCallback;
import com.allebex.tuxiaobei.app.widget.video.PlayListPanel;
import com.allebex.tuxiaobei.app.widget.video.PlayMode;
import com.allebex.tuxiaobei.app.widget.video.PlayerControl;
import com.allebex.tuxiaobei.app.widget.video.NetworkListener;
import com.allebex.tuxiaobei.app.widget.video.TimedRunnable;
import com.allebex.tuxiaobei.app.widget.video.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Cartoon video player. The episodes sit under the video in tabbed pages (VideoTabLayout), either
 * the pages passed in "list" (page "currentItem", episode "currentIndex") or, for "vid" +
 * "playList", the category pages loaded from the server. A tap on an episode comes back through
 * PlayListCallback.onListUpdated with that page's list.
 */
public class CartoonPlayerActivity extends BaseActivity implements ExitListener, PlayControlListener,
        PlayListCallback, NetworkListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    // 播放列表及当前序号
    private ArrayList playList;
    /**
     * Position of currentMedia in playList; playAt, onListUpdated and setPlayList keep it in step,
     * and bindViews reads it, so onCreate sets it first.
     */
    int currentIndex;
    VideoItem currentMedia;
    /**
     * Read by playStep to choose the next index; onPlayModeChanged replaces it.
     */
    private PlayMode playMode = PlayMode.LOOP;

    // 播放器
    private PlayListPanel mediaController;
    /**
     * The same object as videoView, used through the control interface.
     */
    PlayerControl playerControl;
    private VideoView videoView;
    private View loadingView;
    private VideoTabLayout videoTabLayout;
    private AudioManager audioManager;
    private DownloadManager downloadManager;

    // 播放地址；urlRequestId 为地址请求序号，过期的回复被丢弃
    String videoUrl;
    /**
     * Raised once per server request in prepareItem and handed to its reply callback, so each
     * reply carries the number of the request it answers.
     */
    int urlRequestId;
    /**
     * True when the item has no local URI and a network is up; playItem resets it for every item,
     * and it selects the server request and the 3G check.
     */
    private boolean urlPending;
    final Handler playHandler = new CartoonPlayHandler(this);

    // 赞、下载、推广链接
    TextView praiseText;
    public TextView downloadText;
    String spreadUrl;
    TextView spreadUrlText;
    private View.OnClickListener clickListener = new CartoonPlayerClickListener(this);

    // 睡眠模式
    boolean resumed;
    boolean pendingSleepDialog;
    /**
     * Non-null from showSleepDialog until CartoonSleepDismissListener clears it; while set,
     * onResume does not restart playback.
     */
    Dialog sleepDialog;
    private TimedRunnable sleepRunnable = new CartoonPlayerDelayedTask(this);
    // Not playHandler: playItem's removeMessages(0) would drop the posted runnable too.
    private final Handler sleepHandler = new Handler();
    /**
     * Whether the player was playing when onPause ran; onResume restarts playback only then.
     */
    private boolean pausedWhilePlaying;
    /**
     * The 3G warning built in onMobileNetwork; both of its button listeners dismiss it through
     * this field.
     */
    AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarPadding = false;
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Two forms: list (VideoPages) + currentItem (page) + currentIndex, or vid + playList + currentIndex.
        ArrayList pages = (ArrayList) getIntent().getSerializableExtra("list");
        int page = getIntent().getIntExtra("currentItem", 0);
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        if (pages != null) {
            // A new list is made from the chosen page's items, so later changes to playList do not
            // alter the page's own list.
            playList = new ArrayList(((VideoPage) pages.get(page)).getItems());
        } else {
            playList = (ArrayList) getIntent().getSerializableExtra("playList");
        }
        downloadManager = DownloadManager.getInstance(context);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        setContentView(R.layout.layout_cartoon_player_activity);
        bannerLayout = (AutoViewPagerLayout) findViewById(R.id.adParentLayout);
        // bindViews must run first: it creates mediaController and videoTabLayout, which
        // bindListeners and the tab setup below use.
        bindViews();
        bindListeners();
        if (pages != null) {
            videoTabLayout.setVideoList(pages, page, currentIndex, mediaController);
        } else {
            videoTabLayout.setupTabs(getIntent().getIntExtra("vid", -1), mediaController);
        }
        mediaController.updatePlayList(playList, currentIndex);
        // Type 0 never reads currentMedia, so it may run before any item is chosen, even with an
        // empty list.
        fetchLink(0, null);
        // Guards a missing list and an index past the end; for example, three items with
        // currentIndex 3 only show the empty-video toast.
        if (playList != null && playList.size() > currentIndex) {
            currentMedia = (VideoItem) playList.get(currentIndex);
            playItem(currentMedia);
        } else {
            showToastRes(R.string.video_empty_msg);
        }
    }

    private void bindViews() {
        ViewGroup anchorLayout = (ViewGroup) findViewById(R.id.media_controller_anchor);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("parent", anchorLayout);
        map.put("playingIndex", currentIndex);
        map.put("adRootLayout", bannerLayout);
        mediaController = new PlayListPanel(this, map, audioManager, playMode, null);
        videoView = (VideoView) findViewById(R.id.videoview);
        playerControl = videoView;
        loadingView = anchorLayout.findViewById(R.id.videoview_loading);

        View navigationBar = findViewById(R.id.id_play_navigation_bar);
        // The praise, download and promotion-link views share one listener.
        navigationBar.findViewById(R.id.id_praise_ly).setOnClickListener(clickListener);
        navigationBar.findViewById(R.id.id_download_ly).setOnClickListener(clickListener);
        praiseText = (TextView) navigationBar.findViewById(R.id.id_praise_tv);
        downloadText = (TextView) navigationBar.findViewById(R.id.id_download_tv);
        spreadUrlText = (TextView) findViewById(R.id.id_spread_url_tv);
        spreadUrlText.setOnClickListener(clickListener);

        videoTabLayout = new VideoTabLayout(this);
        ((FrameLayout) findViewById(R.id.id_video_tab_container)).addView(videoTabLayout);
    }

    private void bindListeners() {
        mediaController.setOnBackListener(this);
        mediaController.setOnExtraControllListener(this);
        mediaController.setOnCallBackNewMethod(this);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnNetworkListener(this);
    }

    private void playItem(VideoItem item) {
        // Drops a play-URL message left from the previous item, so an earlier reply cannot start
        // the old URL after the switch.
        playHandler.removeMessages(0);
        currentMedia = item;
        // State 5 means finished, -1 means no download record, and any other value is shown as
        // still downloading.
        int state = downloadManager.getState(item.getVideoId());
        if (state == 5) {
            downloadText.setText(R.string.str_downloaded);
        } else if (state != -1) {
            downloadText.setText(R.string.str_downloading);
        } else {
            downloadText.setText(R.string.str_download);
        }
        loadingView.setVisibility(View.VISIBLE);
        playerControl.setChooseFlag(false);

        urlPending = false;
        if (playerControl.isPlaying()) {
            playerControl.stop();
        }
        // A downloaded copy plays from its local URI with no server request; only a null result
        // needs the network.
        videoUrl = downloadManager.getLocalUri(item.getVideoId());
        if (videoUrl == null) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                urlPending = true;
            } else {
                // With neither a local copy nor a network, nothing is prepared and the loading
                // view stays shown.
                showNoNetworkDialog(this);
                return;
            }
        }
        mediaController.disableControls();
        // True unless the file name is recorded as downloaded and the local file exists; a record
        // whose file was deleted still gives true.
        boolean hiddenFlag = !downloadManager.isDownloaded(item.getFileName()) || !downloadManager.hasLocalFile(item);
        mediaController.setFlags(hiddenFlag, AppSettings.readSleepMode(this) != 0);
        mediaController.setVideoItem(item, urlPending);
        // On mobile data with the 3G notice on, warnMobileNetwork() shows the warning
        // (onMobileNetwork) first.
        if (urlPending && NetworkUtils.isMobileNetwork(this) && TuxiaobeiApplication.settings.isSwitch3gNotice()) {
            // prepareItem then waits for the warning's confirm button, which calls it with
            // currentMedia.
            playerControl.warnMobileNetwork();
        } else {
            prepareItem(item);
        }
    }

    // A remote item's play URL is asked from the server; CartoonDataCallback posts message 0.
    void prepareItem(VideoItem item) {
        if (urlPending) {
            // Raised before the send, so the new callback holds the new number and any reply to an
            // older request holds a smaller one.
            urlRequestId++;
            HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET,
                    "https://app.kidsmedia.example/action/app-media-playurl.php?id=" + item.getVideoId(),
                    null, new CartoonDataCallback(this, urlRequestId));
        } else {
            playCurrentUrl();
        }
    }

    final void playCurrentUrl() {
        // A null or empty URL gives a toast, with no playback and no play count.
        if (TextUtils.isEmpty(videoUrl)) {
            NetworkUtils.showToast(this, R.string.videourl_isnull);
            return;
        }
        videoView.setVideoPath(videoUrl);
        videoView.play();
        // The play is counted only after playback has been started.
        fetchLink(1, "addclick");
        // 播放记录：已有则更新时间，否则新增
        int vid = currentMedia.getVideoId();
        if (downloadManager.hasPlayHistory(1, vid)) {
            downloadManager.touchPlayHistory(1, vid);
        } else {
            downloadManager.insertPlayHistory(currentMedia);
        }
    }

    /**
     * @param type   0 推广链接, 1 视频统计
     * @param action addclick 播放量, addzan 赞
     */
    void fetchLink(int type, String action) {
        String url = "https://app.kidsmedia.example/action/app-general-getsinglelink.php?no=3";
        if (type == 1) {
            // Type 1 reads currentMedia, so an item must be chosen first.
            url = "https://app.kidsmedia.example/action/app-media-getlist.php?id=" + currentMedia.getVideoId()
                    + "&type=video&action=" + action;
        }
        // The type goes to CartoonInfoCallback so it can tell the two kinds of reply apart.
        HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET, url, null, new CartoonInfoCallback(this, type));
    }

    /**
     * A category page loaded the play list; fromIndex is the playing video in it (-1 if absent).
     */
    public void setPlayList(int fromIndex, ArrayList list) {
        playList = list;
        // -1 keeps the current index, as when the playing video is not on the loaded page.
        if (fromIndex != -1) {
            currentIndex = fromIndex;
        }
        mediaController.updatePlayList(list, currentIndex);
    }

    private void playAt(int index) {
        // Called before currentIndex is overwritten, so the panel gets both the old and the new
        // index.
        mediaController.updatePlayingItem(currentIndex, index);
        videoTabLayout.setEpisodeIndex(index);
        currentIndex = index;
        playItem((VideoItem) playList.get(index));
    }

    private void playStep(int step) {
        // A null or empty list does nothing.
        int size = playList == null ? 0 : playList.size();
        if (size == 0) {
            return;
        }
        int index = currentIndex;
        if (playMode == PlayMode.LOOP) {
            // Adding size keeps the sum non-negative when step is -1; with 5 items, index 0 and
            // step -1 give (0-1+5)%5 = 4, and index 4 with step 1 gives 0.
            index = (currentIndex + step + size) % size;
        } else if (playMode == PlayMode.RANDOM && size > 1) {
            // Ignores step and adds an offset from 1 to size-1, so the same item is never picked;
            // with 4 items, index 2 and nextInt(3) returning 2 give (2+1+2)%4 = 1. One item here,
            // or any other mode, keeps the index.
            index = (currentIndex + 1 + new Random().nextInt(size - 1)) % size;
        }
        // Runs even when the index is unchanged, so the same episode starts again.
        playAt(index);
    }

    final void startSleepTimer() {
        // Cancelling first leaves at most one pending sleep runnable.
        cancelSleepTimer();
        // The setting is in minutes: 30 gives 30 × 60000 = 1,800,000 ms; a setting of 0 posts with
        // no delay.
        sleepHandler.postDelayed(sleepRunnable, AppSettings.readSleepMode(this) * 60000);
    }

    final void cancelSleepTimer() {
        sleepHandler.removeCallbacks(sleepRunnable);
    }

    void showSleepDialog() {
        // Turns sleep off in the panel and marks the pause as the user's before pausing; the
        // dialog is kept in sleepDialog so onResume will not restart playback.
        mediaController.setSleep(false);
        mediaController.userPaused = true;
        playerControl.pause();
        sleepDialog = PlayerActivity.showSleepDialog(this, new CartoonSleepDismissListener(this));
    }

    /*------------------------- PlayListCallback ------------------------*/
    @Override
    public void onHide() {
    }

    // An episode tapped in a tab page: that page becomes the play list.
    @Override
    public void onListUpdated(ArrayList<VideoItem> list, int index) {
        // Unlike playAt, this calls neither updatePlayingItem nor setEpisodeIndex; the panel gets
        // the whole new list and index instead.
        playList = list;
        mediaController.updatePlayList(list, index);
        currentIndex = index;
        playItem(list.get(index));
    }

    @Override
    public void onItemSelected(int index) {
        playAt(index);
    }

    /*------------------------- PlayControlListener ------------------------*/
    @Override
    public void onPrevious() {
        playStep(-1);
    }

    @Override
    public void onNext() {
        playStep(1);
    }

    @Override
    public void onPlayModeChanged(PlayMode mode) {
        playMode = mode;
    }

    @Override
    public void onSleepChanged(boolean on) {
        if (on) {
            startSleepTimer();
        } else {
            cancelSleepTimer();
        }
    }

    // A row tapped in the panel's play list.
    @Override
    public void onSeekTo(int index) {
        playAt(index);
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        // The flag maps inversely: false requests landscape, true requests portrait.
        if (!fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBack() {
    }

    /*------------------------- NetworkListener ------------------------*/
    @Override
    public void onNoNetwork() {
        showNoNetworkDialog(this);
    }

    // 3G warning: "play" loads the item, "cancel" leaves it stopped.
    @Override
    public void onMobileNetwork() {
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown; setting the window content afterwards replaces it.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.vm_3g_network_warn_dialog);
        ((Button) window.findViewById(R.id.btn_ok_3g)).setOnClickListener(new CartoonPlay3gConfirmListener(this));
        ((Button) window.findViewById(R.id.btn_cancel_3g)).setOnClickListener(new CartoonPlay3gCancelListener(this));
    }

    /*------------------------- MediaPlayer ------------------------*/
    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(View.GONE);
        // Controls disabled in playItem are enabled only once the media is prepared.
        mediaController.enableControls(playerControl);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        showToastRes(R.string.player_retry_tip);
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion and skip to the next episode.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished episode advances by the current play mode, as onNext does.
        playStep(1);
    }

    /*------------------------- 生命周期 ------------------------*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume keys go to the panel only while its controller is showing and unlocked;
            // otherwise false leaves the key unconsumed here.
            if (mediaController.isControllerShowing() && !mediaController.isLocked()) {
                mediaController.adjustVolume(keyCode);
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Read before pause() so it reflects the state the user left in.
        pausedWhilePlaying = playerControl.isPlaying();
        playerControl.pause();
        if (isFinishing()) {
            playerControl.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (pendingSleepDialog) {
            // showSleepDialog sets sleepDialog, so the check below then skips resuming playback.
            showSleepDialog();
            pendingSleepDialog = false;
        }
        if (pausedWhilePlaying && sleepDialog == null) {
            playerControl.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the sleep runnable and any pending play message so neither runs after the
        // activity is gone.
        cancelSleepTimer();
        playHandler.removeMessages(0);
    }

    @Override
    public void onExit() {
        finish();
    }
}
