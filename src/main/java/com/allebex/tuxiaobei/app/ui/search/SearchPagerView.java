/*
 * Hosts the two result pages, video then music, in a ViewPager under a two-tab header with a
 * sliding cursor, all built in the constructor from one inflated layout. Tab clicks move the
 * pager, and PageChangeListener reacts by animating the cursor, updating currentTab and either
 * searching or showing hotwords. Outside searches go through search(), which forwards to the page
 * currentTab names with request type 11. Both pages share the activity context, HTTP client and
 * search box, and releasePages unregisters each page's receiver.
 */
package com.allebex.tuxiaobei.app.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的主视图，由FrameLayout和ViewPager构成，
 * 在ViewPager中管理视频和音乐两个搜索结果页面SearchResultView，
 * 通过{@link #search(String, boolean)}在当前页面中搜索
 */
public class SearchPagerView extends FrameLayout {

    /** 视频和音乐Tab对应的标题 */
    TextView videoTab, musicTab;

    /** 管理页面的布局容器 */
    ViewPager pager;

    /**
     * 光标切换到视频Tab对应的位置时的显示动画效果，
     * 位移距离为屏幕宽度的一半
     */
    Animation slideToVideo;

    /**
     * 光标切换到音乐Tab对应的位置时的显示动画效果，
     * 位移距离为屏幕宽度的一半
     */
    Animation slideToMusic;

    /** 当前选中的Tab */
    int currentTab = 0;

    /** 音乐页面的热词是否加载过 */
    boolean musicLoaded = false;

    /** 音乐或视频Tab之间切换的光标 */
    ImageView cursor;

    /** 光标的宽度, 取图片的默认宽度和屏幕宽度一半中较小的值 */
    private int cursorWidth;

    /** 光标在视频和音乐Tab切换时实际移动长度 -- 屏幕宽度的一半 */
    private int screenHalfWidth;

    /** 光标的左侧偏移值，使光标位于Tab的中间 */
    private int cursorOffset;

    /** 页面管理器的所有结果页面 */
    private List pages;

    /** 布局填充器 */
    private LayoutInflater inflater;

    /** 视频结果页面 */
    SearchResultView videoPage;

    /** 音乐结果页面 */
    SearchResultView musicPage;

    /** 主窗口的上下文 */
    Context context;

    /** 网络请求对象 */
    private HttpHelper apiClient;

    /** 输入框 */
    EditText searchInput;

    /** 将搜索页View的所有成员变量初始化 */
    public SearchPagerView(Context context, HttpHelper apiClient,
                           EditText searchInput) {
        super(context);
        this.context = context;
        this.apiClient = apiClient;
        this.searchInput = searchInput;
        // The layout is attached before setupViews, because setupPager and initCursor look up the
        // pager and cursor through this view's findViewById.
        addContent(inflateContent(context));
    }

    /** 添加内容到视图中 */
    private void addContent(View content) {
        addView(content, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setupViews(content);
    }

    /** 填充主视图 */
    protected View inflateContent(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.layout_viewpager_activity, null);
    }

    /** 将主视图的成员变量值逐一实例化，包括标题、管理器、搜索页 */
    private void setupViews(View view) {
        initTabs(view);
        setupPager();
        initCursor();
    }

    /** 将页面管理器及其页面实例化 */
    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.vPager);
        pages = new ArrayList();
        // Page order matters: index 0 is video (media type 1) and index 1 is music (media type 2).
        // PageChangeListener, TabClickListener and PageListAdapter all rely on this order.
        videoPage = new SearchResultView(context, apiClient, 1, searchInput);
        pages.add(videoPage);
        musicPage = new SearchResultView(context, apiClient, 2, searchInput);
        pages.add(musicPage);
        // Once the pager instantiates the last page, the adapter starts the video page's hotword
        // request.
        pager.setAdapter(new PageListAdapter(this, pages));
        pager.setCurrentItem(0);
        // The change listener is attached after setCurrentItem(0), so that initial selection
        // triggers no search and no music hotword request.
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /** 设置光标的初始位置 */
    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_cursor);
        // The cursor width comes from the decoded drawable bitmap, not from the ImageView's
        // measured size.
        cursorWidth = bm.getWidth();
        screenHalfWidth = screenWidth / 2;
        // Clamps the cursor to half the screen. On a 1080-pixel screen screenHalfWidth is 540: a
        // 600-pixel cursor is narrowed to 540 with offset 0, while a 200-pixel cursor keeps its
        // width with offset (540 - 200) / 2 = 170.
        if (cursorWidth > screenHalfWidth) {
            cursor.getLayoutParams().width = screenHalfWidth;
            cursorWidth = screenHalfWidth;
        }
        cursorOffset = (screenHalfWidth - cursorWidth) / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cursor
                .getLayoutParams();
        lp.setMargins(cursorOffset, 0, 0, 0);
        // Both animations move exactly half a screen and keep their end position, so the left
        // margin stays at cursorOffset and only the translation decides which tab the cursor sits
        // under.
        slideToVideo = new TranslateAnimation(screenHalfWidth, 0f, 0f, 0f);
        slideToVideo.setFillAfter(true);
        slideToVideo.setDuration(200);
        slideToMusic = new TranslateAnimation(0f, screenHalfWidth, 0f, 0f);
        slideToMusic.setFillAfter(true);
        slideToMusic.setDuration(200);
    }

    /** 绑定标题 */
    private void initTabs(View view) {
        videoTab = (TextView) view.findViewById(R.id.text1);
        musicTab = (TextView) view.findViewById(R.id.text2);
        videoTab.setOnClickListener(new TabClickListener(this, 0));
        musicTab.setOnClickListener(new TabClickListener(this, 1));
    }

    /**
     * Shows the hotword area of the page named by currentTab; values other than 0 or 1 do nothing.
     */
    final void refreshCurrentPage() {
        if (currentTab == 0) {
            videoPage.showHotwords();
        } else if (currentTab == 1) {
            musicPage.showHotwords();
        }
    }

    /**
     * Each page unregisters its receiver only if one was created.
     */
    public void releasePages() {
        videoPage.releaseReceiver();
        musicPage.releaseReceiver();
    }

    /**
     * 根据搜索关键词向服务端发送请求，获取视频或音乐列表
     * @param keyword 要搜索的关键词
     * @param isLoadMore 是否加载更多
     */
    public void search(String keyword, boolean isLoadMore) {
        // Request type 11 makes ResultHandler show the result list when the reply arrives.
        if (currentTab == 0) {
            videoPage.search(keyword, 11, isLoadMore);
        } else if (currentTab == 1) {
            musicPage.search(keyword, 11, isLoadMore);
        }
    }
}
