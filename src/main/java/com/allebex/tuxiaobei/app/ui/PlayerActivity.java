/*
 * Plays one item at a time from the play list passed in the Intent, either as video in a VideoView
 * with a PlayListPanel, or as audio through an AudioPlayerView, depending on the "selectShow"
 * extra. onCreate reads the extras, builds the views for the chosen type, binds listeners, then
 * calls playFirstItem. Every start goes through playItem, which refreshes the download label and
 * picks a downloaded file or a network URL. prepareItem and playCurrentUrl then start the player
 * and report a click. A Handler drives the sleep timer and the "le" play-URL request, and the
 * lifecycle methods pause, resume and release the player, receivers and timer.
 */
package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.allebex.tuxiaobei.app.AppSettings;
import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.Md5Utils;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.banner.AutoViewPagerLayout;
import com.allebex.tuxiaobei.app.widget.video.AudioPlayerView;
import com.allebex.tuxiaobei.app.widget.video.ExitListener;
import com.allebex.tuxiaobei.app.widget.video.MediaButtonReceiver;
import com.allebex.tuxiaobei.app.widget.video.PlayListPanel;
import com.allebex.tuxiaobei.app.widget.video.PlayMode;
import com.allebex.tuxiaobei.app.widget.video.PlayerControl;
import com.allebex.tuxiaobei.app.widget.video.PlaylistReceiver;
import com.allebex.tuxiaobei.app.widget.video.TimedRunnable;
import com.allebex.tuxiaobei.app.widget.video.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Implements ExitListener so the panel or the audio view can close the screen through onExit.
 */
public class PlayerActivity extends BaseActivity implements ExitListener {
    private final String tag;

    // 数据源
    private ArrayList playList;
    /**
     * Parent view handed to PlayListPanel under the "parent" key; its loading view is found inside
     * it.
     */
    private ViewGroup anchorLayout;

    // 播放列表面板
    PlayListPanel mediaController;

    /**
     * Index into playList of currentItem, taken from the "currentIndex" extra (default 0) and
     * moved by playNext, playPrevious and playAt.
     */
    int currentIndex;
    PlayMode playMode;

    // 网络请求对象
    private HttpHelper httpClient;

    // 音频焦点
    private AudioManager audioManager;

    // 暂停前是否正在播放
    private boolean pausedWhilePlaying;

    // 下载
    private DownloadManager downloadManager;
    // 分享
    private LinearLayout sharedLayout;
    // 赞
    private LinearLayout praiseLayout;
    // 下载
    private LinearLayout downloadLayout;
    TextView praiseText;
    TextView downloadText;

    // 播放器控制
    PlayerControl playerControl;
    // 视频播放
    private VideoView videoView;
    // 加载图标
    View loadingView;
    // 音频播放
    static AudioPlayerView audioController;
    // 处理
    Handler handler;

    /**
     * Set in onCreate and cleared in onDestroy, so code run after destruction sees null here.
     */
    Context activityContext;

    /**
     * The handler is made in the constructor, so it exists before onCreate and before any timer or
     * request can post to it.
     */
    public PlayerActivity() {
        tag = PlayerActivity.class.getSimpleName();
        handler = new PlayerHandler(this);
    }

    // 选择媒体文件类型：1表示视频，2表示音频
    int showType;

    // 当前播放地址
    String videoUrl;
    /**
     * True while the current item has no local copy and is played from the network; prepareItem
     * and the audio player read it.
     */
    private boolean urlPending;
    // activity 是否已执行 onResume
    boolean resumed;
    // 广播消息
    private PlaylistReceiver mediaButtonReceiver;
    // 媒体播放按钮辅助类
    private ComponentName mediaButtonComponent;

    /**
     * Fixed in onCreate from the Intent list; when true, next and previous only replay
     * currentItem.
     */
    private boolean noPlayList;

    /**
     * When true, onResume shows the sleep dialog and then clears the flag.
     */
    boolean sleepDialogPending;
    // 定时器
    private TimedRunnable sleepRunnable = new PlayerSleepTask(this);

    // 分享链接
    String spreadUrl;
    TextView spreadUrlText;
    TextView praiseTextUpper;
    TextView downloadTextUpper;
    TextView spreadUrlTextUpper;

    // 事件监听
    private View.OnClickListener clickListener = new PlayerClickListener(this);

    // 当前正在播放元素
    VideoItem currentItem;
    AlertDialog alertDialog;

    /**
     * 睡眠模式对话框
     */
    Dialog sleepDialog = null;

    /**
     * @param playIndex    当前播放序号
     * @param playCount    播放总数
     * @param playMode     播放模式
     * @return 新的播放序号
     */
    private int previousIndex(int playIndex, int playCount, PlayMode playMode) {
        // With RANDOM and one item or fewer, and for any mode without a case, the result stays 0.
        int newIndex = 0;
        switch (playMode) {
            case SINGLE: // 如果是单曲循环/单个循环
                newIndex = playIndex;
            break;
            case LOOP: // 如果是列表循环
                // Steps back without wrapping: index 3 gives 2, while 1 and 0 both give 0.
                newIndex = playIndex - 1 > 0 ? playIndex - 1 : 0;
            break;
            case RANDOM: // 如果是列表随机
                if (playCount > 1) {
                    Random random = new Random();
                    // nextInt(playCount - 1) gives r in 0..playCount-2, so the step runs from -1
                    // to playCount-3 and adding playCount keeps the sum positive. With 5 items at
                    // index 2, r = 0..3 gives 1, 2, 3 or 4, which can be the same item.
                    newIndex = (playIndex + random.nextInt(playCount - 1) - 1 + playCount) % playCount;
                }
            break;
        }
        return newIndex;
    }

    final void playNext() {
        // Both directions use the list only when it holds at least one item, so the modulo in
        // nextIndex never sees a size of 0. Otherwise the current item is played again.
        if (!noPlayList) {
            int newPlayIndex = nextIndex(currentIndex, playList.size(), playMode);
            // The panel gets the old and new index before currentIndex changes, so it can move its
            // highlight.
            playerControl.updatePlayingItem(currentIndex, newPlayIndex);
            currentIndex = newPlayIndex;
            currentItem = (VideoItem) playList.get(currentIndex);
            playItem(currentItem);
        } else {
            replayCurrent();
        }
    }

    final void playPrevious() {
        if (!noPlayList) {
            // Same steps as playNext, with the index taken from previousIndex.
            int newPlayIndex = previousIndex(currentIndex, playList.size(), playMode);
            playerControl.updatePlayingItem(currentIndex, newPlayIndex);
            currentIndex = newPlayIndex;
            currentItem = (VideoItem) playList.get(currentIndex);
            playItem(currentItem);
        } else {
            replayCurrent();
        }
    }

    /**
     * @param playIndex    当前播放序号
     * @param size         播放总数
     * @param playMode     播放模式
     * @return 新的播放序号
     */
    private int nextIndex(int playIndex, int size, PlayMode playMode) {
        int newIndex = 0;
        switch (playMode) {
            case SINGLE: // 如果是单曲循环/单个循环
                newIndex = playIndex;
            break;
            case LOOP: // 如果是列表循环
                // Wraps at the end: with 4 items, index 3 gives (3 + 1) % 4 = 0.
                newIndex = (playIndex + 1) % size;
            break;
            case RANDOM: // 如果是列表随机
                if (size > 1) {
                    Random random = new Random();
                    // The step is 1..size-1, so the same item is never picked: with 5 items at
                    // index 2, r = 0..3 gives 3, 4, 0 or 1.
                    newIndex = (playIndex + random.nextInt(size - 1) + 1) % size;
                }
            break;
        }
        return newIndex;
    }

    private void playItem(VideoItem item) {
        // Drops any pending message 1, such as the one fetchPlayUrl queues when its request fails,
        // so it is not handled after the item has changed.
        handler.removeMessages(1);
        currentItem = item;

        // 更新下载按钮
        int state = downloadManager.getState(item.getVideoId());
        // The download label follows the manager state: 5 shows "downloaded", -1 shows "download",
        // any other value shows "downloading". The upper bar exists only in audio mode.
        if (state == 5) {
            downloadText.setText(getString(R.string.str_downloaded));
            if (showType == 2) {
                downloadTextUpper.setText(getString(R.string.str_downloaded));
            }
        } else if (state != -1) {
            downloadText.setText(getString(R.string.str_downloading));
            if (showType == 2) {
                downloadTextUpper.setText(getString(R.string.str_downloading));
            }
        } else {
            downloadText.setText(getString(R.string.str_download));
            if (showType == 2) {
                downloadTextUpper.setText(getString(R.string.str_download));
            }
        }

        // 显示加载图标
        if (showType == 1) {
            // The video loading view is shown before the URL is known, so it stays visible even
            // when the no-network branch below returns.
            loadingView.setVisibility(View.VISIBLE);
            playerControl.setChooseFlag(false);
        }

        // Reset for each item, because the flag from the previous item would otherwise decide how
        // this one is played.
        urlPending = false;
        // 获取视频链接URL
        if (playerControl != null) {
            // The old item is stopped before the new URL is set.
            if (playerControl.isPlaying()) {
                playerControl.stop();
            }
            // A non-null local URI plays the downloaded file with no network check. A null URI
            // needs a network to stream.
            videoUrl = downloadManager.getLocalUri(item.getVideoId());
            if (videoUrl == null) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    urlPending = true;
                } else {
                    // Offline with no local copy, the item is not prepared and the controls stay
                    // as they were set above.
                    showNoNetworkDialog(this);
                    return;
                }
            }

            if (showType == 1) {
                // Controls stay disabled until the new video is prepared.
                mediaController.disableControls();

                // True when the item has no completed download or no local file. A pending
                // download of the same URL then clears the flag.
                boolean hiddenFlag = !downloadManager.isDownloaded(item.getFileName()) || !downloadManager.hasLocalFile(item);
                if (hiddenFlag) {
                    hiddenFlag = !downloadManager.hasPendingUrl(item.getFileName());
                }

                // The second flag is true whenever a sleep mode is set, that is, when
                // readSleepMode returns a value other than 0.
                mediaController.setFlags(hiddenFlag,
                        AppSettings.readSleepMode(this) != 0);
                mediaController.setVideoItem(item, urlPending);
            } else {
                // Audio mode resets the title and disables the controls for the item being loaded.
                audioController.setTitle(item.getTitle());
                audioController.setControlsEnabled(false);
                audioController.setLoadingState(false);
            }
            // A remote item on a mobile network with the 3G notice on is not prepared here and
            // playerControl.warnMobileNetwork() shows the warning instead. Local copies always go on to prepareItem.
            if (urlPending && NetworkUtils.isMobileNetwork(activityContext) && TuxiaobeiApplication.settings.isSwitch3gNotice()) {
                playerControl.warnMobileNetwork();
            } else {
                prepareItem(item);
            }
        } else {
            Log.e(tag, "MediaPlayerControl is null,nullPoitException");
        }
    }

    /**
     * Decides where videoUrl comes from and starts playback, either directly or through the
     * play-URL request.
     */
    void prepareItem(VideoItem item) {
        if (showType == 1) {
            if (urlPending) {
                // A "le" line means the play URL must first be requested from the signed
                // cloud URL, so playback starts from that request's handler. Other remote items
                // use the file name as the URL directly.
                if ("le".equals(item.getLine())) {
                    String url = buildLetvUrl(item);
                    fetchPlayUrl(url);
                    // 打开控制栏
                    mediaController.setVisibility(View.VISIBLE);
                } else {
                    videoUrl = item.getFileName();
                    playCurrentUrl();
                }
            } else {
                playCurrentUrl();
            }
        } else {
            // A remote audio item always streams from its file name. A local one keeps the URI set
            // in playItem.
            if (urlPending) {
                videoUrl = item.getFileName();
            }
            playCurrentUrl();
        }
    }

    // 重新启动睡眠定时器
    final void startSleepTimer() {
        // Cancelling first leaves at most one sleep task queued.
        cancelSleepTimer();
        // The sleep mode value is taken as minutes: 30 gives 30 × 60000 = 1,800,000 ms before
        // sleepRunnable runs.
        handler.postDelayed(sleepRunnable, AppSettings.readSleepMode(this) * 60000);
    }

    final void cancelSleepTimer() {
        handler.removeCallbacks(sleepRunnable);
        // Also removes message 1, the same message that playItem drops.
        handler.removeMessages(1);
    }

    final void playCurrentUrl() {
        // An empty URL only shows a toast: nothing plays and no click is counted.
        if (TextUtils.isEmpty(videoUrl)) {
            NetworkUtils.showToast(activityContext, R.string.videourl_isnull);
        } else {
            if (showType == 1) {
                this.videoView.setVideoPath(videoUrl);
                this.videoView.play();
                this.videoView.setFocusable(true);
            } else {
                audioController.playMedia(videoUrl, urlPending, currentItem);
            }
            // Each successful start reports one play for currentItem through the "addclick"
            // action.
            fetchLink(1, "addclick");
        }
    }

    // 播放列表中点选的一项
    final void playAt(int index) {
        // Jumps straight to an index chosen in the list, with no play-mode rule applied.
        currentIndex = index;
        currentItem = (VideoItem) playList.get(currentIndex);
        playItem(currentItem);
    }

    /**
     * 重新播放当前视频
     */
    private void replayCurrent() {
        playItem(currentItem);
    }

    /**
     * 展示睡眠模式对话框
     */
    final void showSleepDialog() {
        // Marks the pause as a user pause, so the video panel does not resume by itself.
        if (showType == 1) {
            mediaController.setSleep(false);
            mediaController.userPaused = true;
        } else {
            audioController.setSleepState(false);
        }
        playerControl.pause();
        // Keeps the dialog in sleepDialog; onResume does not restart video while this field is
        // non-null.
        sleepDialog = showSleepDialog(this, new DialogDismissClickListener(this));
    }

    /** Shows the sleep dialog, whose only control is the OK image with the given listener. */
    static Dialog showSleepDialog(Context context, View.OnClickListener okListener) {
        Dialog sleepDialog = new Dialog(context);
        // The window feature must be requested before setContentView, or the framework rejects it.
        sleepDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With no decor background, only the layout's sleep image is seen around the button.
        sleepDialog.getWindow().getDecorView().setBackgroundDrawable(null);
        FrameLayout dialogLayout = new FrameLayout(context);
        dialogLayout.setBackgroundResource(R.drawable.tip_sleep_mode_bg);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.btn_ok);
        imageView.setOnClickListener(okListener);
        dialogLayout.addView(imageView);
        sleepDialog.setContentView(dialogLayout);
        // Touching outside does not close it, so the OK image is the only way out.
        sleepDialog.setCanceledOnTouchOutside(false);
        sleepDialog.show();
        return sleepDialog;
    }

    private void afterInit() {
    }

    /**
     * Video-only setup. bannerLayout must already be set, because it is passed to the panel as
     * "adRootLayout".
     */
    protected void initVideoViews() {
        anchorLayout = (ViewGroup) findViewById(R.id.media_controller_anchor);

        // PlayListPanel reads its parent, starting index and ad root from this map.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("parent", anchorLayout);
        map.put("playingIndex", currentIndex);
        map.put("adRootLayout", bannerLayout);

        mediaController = new PlayListPanel(this, map, audioManager, playMode, playList);

        // The same VideoView serves as playerControl and videoView: one for generic control, one
        // for video-only calls.
        playerControl = (VideoView) findViewById(R.id.videoview);
        this.videoView = (VideoView) playerControl;
        this.loadingView = anchorLayout
                .findViewById(R.id.videoview_loading);
    }

    protected void bindListeners() {
        // One listener instance of each kind is shared by both modes; only the target they are
        // bound to differs.
        PlayerActivityListener activityListener = new PlayerActivityListener(this);
        NetworkWarningListener networkListener = new NetworkWarningListener(this);
        // A showType other than 1 or 2 binds no listeners.
        switch (showType) {
            case 1:
                mediaController.setOnBackListener(this);
                mediaController.setOnExtraControllListener(activityListener);
                this.videoView.setMediaController(mediaController);
                this.videoView.setOnPreparedListener(new PlayerPreparedListener(this));
                this.videoView.setOnErrorListener(new PlayerErrorListener(this));
                this.videoView.setOnNetworkListener(networkListener);
                this.videoView.setOnCompletionListener(new PlayerCompletionListener(this));
                break;
            case 2:
                audioController.setExitListener(this);
                audioController.setPlayControlListener(activityListener);
                audioController.setOnNetworkListener(networkListener);
                break;
        }
    }

    protected void playFirstItem() {
        // Needs a non-empty list, and currentIndex must be inside it or get will throw.
        if ((playList != null) && (playList.size() > 0)) {
            currentItem = (VideoItem) playList.get(currentIndex);
            playItem(currentItem);
        } else {
            showToastRes(R.string.video_empty_msg);
        }
    }

    private void initViews() {
        // Set here because playCurrentUrl calls fetchLink, which uses it, so initViews must run
        // before playFirstItem.
        httpClient = HttpHelper.getInstance();
        LinearLayout navigationBar = (LinearLayout) findViewById(R.id.id_play_navigation_bar);
        sharedLayout = (LinearLayout) navigationBar.findViewById(R.id.id_shared_ly);
        praiseLayout = (LinearLayout) navigationBar.findViewById(R.id.id_praise_ly);
        downloadLayout = (LinearLayout) navigationBar.findViewById(R.id.id_download_ly);
        praiseText = (TextView) navigationBar.findViewById(R.id.id_praise_tv);
        downloadText = (TextView) navigationBar.findViewById(R.id.id_download_tv);
        spreadUrlText = (TextView) findViewById(R.id.id_spread_url_tv);
        spreadUrlText.setOnClickListener(clickListener);
        sharedLayout.setOnClickListener(clickListener);
        praiseLayout.setOnClickListener(clickListener);
        downloadLayout.setOnClickListener(clickListener);
        // The audio layout has a second navigation bar with the same IDs. Its texts are kept in
        // step with the main bar.
        if (showType == 2) {
            RelativeLayout upperBar = (RelativeLayout) findViewById(R.id.id_play_navigation_bar_upper);
            LinearLayout sharedLayoutUpper = (LinearLayout) upperBar.findViewById(R.id.id_shared_ly);
            LinearLayout praiseLayoutUpper = (LinearLayout) upperBar.findViewById(R.id.id_praise_ly);
            LinearLayout downloadLayoutUpper = (LinearLayout) upperBar.findViewById(R.id.id_download_ly);
            praiseTextUpper = (TextView) upperBar.findViewById(R.id.id_praise_tv);
            downloadTextUpper = (TextView) upperBar.findViewById(R.id.id_download_tv);
            spreadUrlTextUpper = (TextView) upperBar.findViewById(R.id.id_spread_url_tv);
            sharedLayoutUpper.setOnClickListener(clickListener);
            praiseLayoutUpper.setOnClickListener(clickListener);
            downloadLayoutUpper.setOnClickListener(clickListener);
            spreadUrlTextUpper.setOnClickListener(clickListener);
        }
        // 优先使用首页已获取的分享内容
        if (HomeActivity.spreadText != null && HomeActivity.spreadUrl != null) {
            spreadUrl = HomeActivity.spreadUrl;
            spreadUrlText.setText(HomeActivity.spreadText);
            if (showType == 2) {
                spreadUrlTextUpper.setText(HomeActivity.spreadText);
            }
        } else {
            // The global link needs no current item.
            fetchLink(0, null);
        }
    }

    /*---------------------------------------网络------------------------*/

    /**
     * 获取当前视频链接内容
     *
     * @param type 0 表示获取全局链接，1 表示获取视频统计播放量
     * @param api  addclick 增加视频播放量
     */
    void fetchLink(int type, String api) {
        // The play count needs a current item; the global link (type 0) does not.
        if (type == 0 || this.currentItem != null) {
            // A type other than 0 or 1 sends a request with an empty URL.
            String url = "";
            if (type == 0) {
                url = "https://app.kidsmedia.example/action/app-general-getsinglelink.php?no=3";
            } else if (type == 1) {
                if (showType == 1) {
                    url = "https://app.kidsmedia.example/action/app-media-getlist.php?id=" + this.currentItem.getVideoId() + "&type=video" + "&action=" + api;
                } else {
                    url = "https://app.kidsmedia.example/action/app-media-getlist.php?id=" + this.currentItem.getVideoId() + "&type=music" + "&action=" + api;
                }
            }
            try {
                // The response handler gets the type, so it knows whether it received the global
                // link or a play count.
                httpClient.get(url, null, new PlayerVideoInfoHandler(this, type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchPlayUrl(String url) {
        try {
            httpClient.get(url, null, new PlayerVideoUrlHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be sent, the file name becomes the URL and message 1 is queued
            // for the handler.
            videoUrl = currentItem.getFileName();
            handler.sendEmptyMessage(1);
        }
    }

    /*----------------------------------辅助函数	------------------------*/
    private StringBuilder signBuilder;
    private StringBuilder urlBuilder;

    /**
     * Builds a signed request URL for the play address of a "le" item; the same ts, user and video
     * values go into both the signature and the query.
     */
    private String buildLetvUrl(VideoItem item) {
        String letvSecret = "vtypemp4" + "YOUR_LETV_SECRET";
        String letvUserkey = "YOUR_LETV_USER";

        // Timestamp in whole seconds, used in both the signed string and the query, so the two
        // match.
        long timestamp = System.currentTimeMillis() / 1000L;
        // Both builders are kept between calls and cleared, not reallocated, on each use.
        if (this.signBuilder == null) {
            this.signBuilder = new StringBuilder("");
        } else {
            this.signBuilder.setLength(0);
        }
        this.signBuilder.append("ts");
        this.signBuilder.append(timestamp);
        this.signBuilder.append("user");
        this.signBuilder.append(letvUserkey);
        this.signBuilder.append("video");
        this.signBuilder.append(item.getLocalPath());
        // The string to sign is the key/value pairs in the order ts, user, video, followed by the
        // secret.
        this.signBuilder.append(letvSecret);

        if (this.urlBuilder == null) {
            this.urlBuilder = new StringBuilder("");
        } else {
            this.urlBuilder.setLength(0);
        }
        this.urlBuilder.append("http://api.letvcloud.com/getplayurl.php?ts=");
        this.urlBuilder.append(timestamp);
        this.urlBuilder.append("&user=");
        this.urlBuilder.append(letvUserkey);
        this.urlBuilder.append("&video=");
        this.urlBuilder.append(item.getLocalPath());
        this.urlBuilder.append("&vtype=mp4&sign=");
        // The signature is the MD5 hex of that string, appended as the last parameter.
        this.urlBuilder.append(Md5Utils.md5Hex(signBuilder.toString()));

        return this.urlBuilder.toString();
    }

    /*---------------------------------------生命周期------------------------*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs.
        statusBarPadding = false;
        super.onCreate(savedInstanceState);
        activityContext = this;

        // The list and the start index come from the Intent. A missing list gives null, which
        // noPlayList covers.
        this.playList = (ArrayList) getIntent().getSerializableExtra("playList");
        this.currentIndex = getIntent().getIntExtra("currentIndex", 0);
        noPlayList = (playList == null || playList.size() == 0);
        // 设置界面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Missing "selectShow" gives 0, which takes the audio branch below.
        this.showType = getIntent().getIntExtra("selectShow", 0);
        // Play mode comes from its index form, defaulting to LOOP.
        this.playMode = PlayMode.fromIndex(getIntent()
                .getIntExtra("requested_playmode",
                        PlayMode.toIndex(PlayMode.LOOP)));

        this.downloadManager = DownloadManager.getInstance(activityContext);
        this.audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        // In video mode bannerLayout is set before initVideoViews, which passes it to the panel.
        if (showType == 1) {
            setContentView(R.layout.layout_player_activity_upgrade);
            bannerLayout = (AutoViewPagerLayout) findViewById(R.id.adParentLayout);
            initVideoViews();
        } else {
            setContentView(R.layout.layout_player_activity_upgrade_audio_new);
            View rootLayout = findViewById(R.id.id_root_ly);
            // In audio mode the AudioPlayerView is the player control and also fills the static
            // audioController.
            playerControl = new AudioPlayerView(activityContext, rootLayout, playMode, screenWidth, currentIndex, playList);
            audioController = (AudioPlayerView) playerControl;
            bannerLayout = (AutoViewPagerLayout) findViewById(R.id.adParentLayout);
        }
        // The order matters: views and httpClient first, then listeners, and only then the first
        // play.
        initViews();
        bindListeners();
        playFirstItem();
        afterInit();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onDestroy() {
        super.onDestroy();
        // The media button receiver and the component exist only in audio mode, registered in
        // onResume, so only that mode undoes them here.
        if (showType == 2) {
            if (mediaButtonReceiver != null) {
                unregisterReceiver(mediaButtonReceiver);
                mediaButtonReceiver = null;
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
                mediaButtonComponent = null;
            }
            if (playerControl != null) {
                playerControl.stop();
                playerControl = null;
            }
        }
        // Removes the sleep task and message 1 so nothing runs on this handler after destruction.
        cancelSleepTimer();
        activityContext = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys in video mode go to the panel only while its controls show and are unlocked.
        // Otherwise false lets the system change the volume.
        boolean handled = true;
        if (((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))
                && (showType != 2)) {
            if (mediaController.isControllerShowing() && !mediaController.isLocked()) {
                mediaController.adjustVolume(keyCode);
            } else {
                handled = false;
            }
        } else if ((showType != 2) || !audioController.onKeyDown(keyCode, event)) {
            // In audio mode every key, volume keys included, goes to audioController first, and
            // super sees it only if that returns false.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so code running during the pause sees the screen as not resumed.
        this.resumed = false;
        // Recorded before pausing, so onResume knows whether to restart video.
        this.pausedWhilePlaying = playerControl.isPlaying();
        // Only video pauses here; audio keeps playing in the background.
        if (showType == 1) {
            this.playerControl.pause();
        }
        // When the screen is closing, the audio notification is removed and the player is stopped
        // and released.
        if (isFinishing()) {
            if (showType == 2) {
                audioController.cancelNotification();
            }
            if (playerControl != null) {
                playerControl.stop();
                playerControl = null;
            }
        }
        AnalyticsAgent.onPause(this);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        this.resumed = true;

        // The pending dialog is shown before the check below, so the sleepDialog it sets keeps
        // video paused.
        if (this.sleepDialogPending) {
            showSleepDialog();
            this.sleepDialogPending = false;
        }
        // Video restarts only if it was playing at pause time and no sleep dialog is open.
        if (this.pausedWhilePlaying && (this.sleepDialog == null) && showType == 1) {
            playerControl.play();
        }
        if (this.showType == 2) {
            // Registered once per activity, since the receiver field stays set until onDestroy.
            if (mediaButtonReceiver == null) {
                mediaButtonReceiver = new PlaylistReceiver(Objects
                        .requireNonNull(audioController));
                IntentFilter intentFilter = new IntentFilter(
                        "android.intent.action.MEDIA_BUTTON");
                intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
                intentFilter.addAction("playAndPause");
                intentFilter.addAction("destroy");
                intentFilter.addAction("next");
                intentFilter.addAction("previous");
                registerReceiver(mediaButtonReceiver, intentFilter);
                // The component receiver is registered with the AudioManager for media buttons,
                // and unregistered again in onDestroy.
                mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
                if (mediaButtonComponent != null) {
                    audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
                }
            }
        }
        AnalyticsAgent.onResume(this);
    }

    /**
     * 退出播放界面
     */
    @Override
    public void onExit() {
        // Called by the panel or the audio view through ExitListener.
        finish();
    }
}
