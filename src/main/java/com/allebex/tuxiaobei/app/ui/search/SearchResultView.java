/*
 * One result page, video (mediaType 1) or music (mediaType 2), showing either a wrapped block of
 * hotword buttons or a pull-to-refresh result list with an empty-result hint. loadHotwords and
 * search set requestType and fire an HTTP request; the response handler fills hotwords or results
 * and posts a message to this page's ResultHandler. ResultHandler then lays out hotwords (type 10)
 * or shows the list (type 11). The same handler is given to a broadcast receiver registered during
 * construction, and releaseReceiver unregisters it. The listeners and response handlers in this
 * package read and write the page's package-private fields directly.
 */
package com.allebex.tuxiaobei.app.ui.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.ui.DownloadListAdapter;
import com.allebex.tuxiaobei.app.ui.PlayStatusReceiver;
import com.allebex.tuxiaobei.app.ui.SearchActivity;
import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面，由热词和结果两部分View组成，
 * 视频和音乐各使用一个此类的对象进行展示
 *
 */
public class SearchResultView extends FrameLayout {
    /** 当前页码 */
    int curPage = 1;

    /** 当前请求是否为上拉加载更多 */
    boolean loadingMore = false;

    /** 是否还有更多数据 */
    boolean hasMoreData = true;

    /** 搜索结果列表 */
    private ListView listView;

    /** 列表对应的适配器 */
    DownloadListAdapter resultAdapter;

    /** 可上拉加载更多和下拉刷新的列表 */
    PullToRefreshListView refreshList;

    /** 没有搜索结果时显示的View */
    TextView emptyView;

    /** 没有搜索结果时显示的提示文字及其模板 */
    String emptyHint, emptyHintTemplate;

    /** 搜索结果集 */
    ArrayList results = new ArrayList();

    /** 用户搜索的关键词 */
    String keyword;

    /** 存放热词结果的View */
    private LinearLayout hotwordLayout;

    /** 搜索的结果列表 */
    private FrameLayout resultContainer;

    /** 用于更新界面的广播接收者 */
    private PlayStatusReceiver updateReceiver;

    /** 热词按钮的文字大小，单位为像素 */
    private int textSize;

    /** 热词按钮的内边距 */
    private int innerPadding;

    /** 热词的每个元素之间的距离 */
    private int spacing;

    /** 网络数据请求标志位，0为正常的结果初始化界面，10为热词，11为搜索结果 */
    int requestType = 0;

    /** 当前获取到的热词 */
    List hotwords = new ArrayList();

    /** 处理热词、搜索结果等消息并更新界面 */
    Handler handler = new ResultHandler(this);

    /** 视频或音乐，视频为1，音乐为2 */
    int mediaType;

    /** 热词按钮当前使用的颜色下标 */
    private int tagColorIndex = 0;

    /** 主窗口的上下文 */
    Context context;

    /** 网络请求对象 */
    private HttpHelper apiClient;

    /** 管理下载列表的数据库 */
    private DownloadDao localStore;

    /** 搜索输入框 */
    EditText searchInput;

    /**
     * context must be a SearchActivity. The constructor casts it when registering the receiver,
     * and loading and hotword layout cast it as well.
     */
    public SearchResultView(Context context, HttpHelper apiClient,
                            int mediaType, EditText searchInput) {
        super(context);
        this.context = context;
        this.apiClient = apiClient;
        this.localStore = DownloadDao.getInstance(context);
        this.mediaType = mediaType;
        this.searchInput = searchInput;
        // Hotword sizes are set before the layout is built. setupViews then binds the children and
        // registers the receiver, which casts context to SearchActivity.
        initHotwordSizes();
        addContent(inflateLayout(context));
    }

    /** 填充页面布局 */
    private View inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.viewpager_lay1, null);

    }

    /** 创建热词按钮 */
    private Button createHotwordButton(final String hotword, TypedArray colors) {
        Button button = new Button(context);
        button.setText(hotword);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
        // Colors cycle through indices 0 to 4 of the color array, one per created button, so the
        // sixth button reuses the first color. getColor returns 0, which is transparent, for an
        // index the array lacks.
        button.setTextColor(colors.getColor(tagColorIndex, 0));
        // 设置button的背景
        button.setBackgroundResource(R.drawable.round_button);
        button.setOnClickListener(new HotwordClickListener(this, hotword));
        if (tagColorIndex == 4) {
            tagColorIndex = 0;
        } else {
            tagColorIndex++;
        }
        return button;
    }

    /** 将以上标签布局等添加到搜索页面上 */
    private void addContent(View content) {
        addView(content, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setupViews(content);
    }

    /** 将各个组件实例化 */
    private void setupViews(View view) {
        hotwordLayout = (LinearLayout) view.findViewById(R.id.id_hotword);
        resultContainer = (FrameLayout) view.findViewById(R.id.fResults);
        refreshList = (PullToRefreshListView) view
                .findViewById(R.id.viewSearchResultListView);
        refreshList.setPullLoadEnabled(false);
        refreshList.setScrollLoadEnabled(true);
        emptyView = (TextView) view
                .findViewById(R.id.tvEmptySearchResultsView);
        initList();
        registerUpdateReceiver();
    }

    /** 把搜索结果列表初始化，绑定整个控件 */
    private void initList() {
        listView = refreshList.getRefreshableView();
        resultAdapter = new DownloadListAdapter(getResources(), context, localStore, false, listView);
        resultAdapter.setItems(results);
        resultAdapter.setCurrentTab(mediaType);
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.list_line));
        listView.setDividerHeight(1);
        listView.setAdapter(resultAdapter);
        emptyHintTemplate = getResources().getString(
                R.string.emptySearchResults);
        // ListView shows this view whenever the adapter has no rows; its text names the keyword
        // once a search comes back empty.
        listView.setEmptyView(emptyView);
        refreshList.setOnRefreshListener(new ResultRefreshListener(this));
        listView.setOnItemClickListener(new ResultItemClickListener(this));
    }

    /** 热词页面布局初始化 */
    final void layoutHotwords() {
        TypedArray colors = getResources().obtainTypedArray(R.array.color_array);
        LinearLayout.LayoutParams horizon_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        horizon_params.setMargins(spacing, 0, 0, 0);
        LinearLayout horizontal_linear_layout = null;
        LinearLayout.LayoutParams vertical_linear_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        vertical_linear_params.setMargins(0, spacing, 0, 0);
        // 每次循环布局一个标签
        int hotwordLength = hotwords.size();
        // Rows are packed greedily against the screen width held by SearchActivity, using an
        // estimated width rather than measured text.
        int screenWidth = ((SearchActivity) context).screenWidth;
        int widthRequired = 0;
        // Each word is estimated at spacing + 2 * innerPadding + length * textSize pixels. With
        // spacing 30, innerPadding 15 and textSize 45, a 4-character word needs 240. On a
        // 1080-pixel screen four such words fit (960 + 30 <= 1080), and the fifth (1200 + 30)
        // starts a new row.
        for (int i = 0; i < hotwordLength; i++) {
            String hotword = (String) hotwords.get(i);
            // 每行以屏幕的width为基础
            if (horizontal_linear_layout == null) {
                horizontal_linear_layout = new LinearLayout(context);
            }
            // 计算所需要的宽度，分别加上相邻的宽度，
            // 内部的长度（文字长度*textSize，左右的padding*2，标签之间的间距spacing）
            widthRequired += (spacing + innerPadding * 2 + hotword.length()
                    * textSize);
            // 如果所需要的宽度不超过屏幕的宽度，就在同一行继续添加
            if (widthRequired + spacing <= screenWidth) {
                Button button = createHotwordButton(hotword, colors);
                horizontal_linear_layout.addView(button, horizon_params);
            } else {
                // When a word overflows, the filled row is added and a new row starts with this
                // word's width alone. A word too wide for any row still gets a row of its own.
                hotwordLayout.addView(horizontal_linear_layout,
                        vertical_linear_params);
                horizontal_linear_layout = new LinearLayout(context);
                widthRequired = spacing + innerPadding * 2
                        + hotword.length() * textSize;
                // 在下一行中加入当前按钮
                Button button = createHotwordButton(hotword, colors);
                horizontal_linear_layout.addView(button, horizon_params);
            }
            // The last row is added only after the final word, so an empty hotword list adds no
            // rows.
            if (i == hotwordLength - 1) {
                hotwordLayout.addView(horizontal_linear_layout,
                        vertical_linear_params);
            }
        }
        // Resetting the index makes each layout pass start from the first color.
        tagColorIndex = 0;
    }

    /** 显示没有搜索结果的提示，隐藏热词和列表 */
    final void showNoResult() {
        NetworkUtils.hideView(hotwordLayout);
        NetworkUtils.hideView(refreshList);
        //将搜索的关键词设置给提示框
        emptyHintTemplate = getResources()
                .getString(R.string.emptySearchResults);
        // The template is re-read and the page's last keyword inserted, so the hint names the
        // search that came back empty or failed.
        emptyHint = String.format(emptyHintTemplate, keyword);
        emptyView.setText(emptyHint);
        NetworkUtils.showView(emptyView);
        NetworkUtils.showView(resultContainer);
    }

    /** 展示搜索结果列表 */
    final void showResults() {
        NetworkUtils.hideView(hotwordLayout);
        NetworkUtils.hideView(emptyView);
        NetworkUtils.showView(refreshList);
        NetworkUtils.showView(resultContainer);
    }

    /** 给updateReceiver实例化并注册 */
    private void registerUpdateReceiver() {
        // The receiver is created at most once per page and is given this page's handler, so
        // whatever it posts is handled by ResultHandler.
        if (updateReceiver == null) {
            updateReceiver = ((SearchActivity)context).createBroadcastReceiver(
                    context, handler, null, "app_updateUI");
        }
    }

    /** 在布局之前获取widget需要的基本数据，
     * 将热词的文字大小，内部padding，外部padding值设置好 */
    private void initHotwordSizes() {
        // Text size is kept in pixels: createHotwordButton sets it with COMPLEX_UNIT_PX, and the
        // layout estimate multiplies it by the character count.
        textSize = DensityUtil.spToPx(context, 15.0F);
        spacing = DensityUtil.dip2px(context, 10.0F);
        innerPadding = DensityUtil.dip2px(context, 5.0F);
    }

    /**
     * Shows the hotword area and hides the whole result container, leaving results unchanged for
     * the next search.
     */
    public void showHotwords() {
        NetworkUtils.showView(hotwordLayout);
        NetworkUtils.hideView(resultContainer);
    }

    /** 向服务器请求热词 */
    public void loadHotwords(final int requestType) {
        // Recording requestType first tells ResultHandler to lay out hotwords when message 0
        // arrives.
        this.requestType = requestType;
        // Without a network only an error is shown: no loading dialog opens and no message is
        // posted.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.showNetworkError(context);
            return;
        }
        ((SearchActivity)context).showLoadingDialog(context);
        String url = "";
        if (mediaType == 1) {
            url = "https://api.media.example/action/app-getlist.php?type=video&action=hotword";
        } else if (mediaType == 2) {
            url = "https://api.media.example/action/app-getlist.php?type=music&action=hotword";
        }
        try {
            // A synchronous exception from the client posts 1 directly, which closes the loading
            // dialog and shows the empty-result hint.
            apiClient.get(url, null, new HotwordResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 根据搜索关键词向服务端发送请求，获取视频或音乐列表
     *
     * @param keyword       要搜索的关键词
     * @param requestType   请求类型
     * @param isLoadMore    是否加载更多数据
     */
    public void search(String keyword, final int requestType, boolean isLoadMore) {
        // requestType and keyword are stored even when nothing is sent, and ResultRefreshListener
        // reuses this keyword for later pulls.
        this.requestType = requestType;
        this.keyword = keyword;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.showNetworkError(context);
        } else if (keyword != null && !keyword.equals("")) {
            ((SearchActivity)context).showLoadingDialog(context);
            String searchUrl = "";
            // A fresh search restarts at page 1. If paging had ended, it turns paging back on and
            // resets the list footer so load-more works again.
            if (!isLoadMore) {
                curPage = 1;
                if (!hasMoreData) {
                    hasMoreData = true;
                    refreshList.getFooterLoadingLayout().setState(LoadingLayoutState.RESET);

                }
            }
            // pageNo is fixed at 10, and curPage and the URL-encoded keyword vary per request; a
            // mediaType other than 1 or 2 leaves the URL empty.
            if (mediaType == 1) {
                searchUrl = "https://api.media.example/action/app-search.php?pageNo=10&curPage="
                        + curPage + "&key=" + encodeKeyword(keyword) + "&action=" + "video";
            } else if (mediaType == 2) {
                searchUrl = "https://api.media.example/action/app-search.php?pageNo=10&curPage="
                        + curPage + "&key=" + encodeKeyword(keyword) + "&action=" + "music";
            }
            try {
                // isLoadMore becomes the handler's append flag, so only a fresh search clears the
                // old results.
                apiClient.get(searchUrl, null, new SearchResponseHandler(this, isLoadMore, keyword));
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }
    }

    /** 对关键词进行URL编码，以便作为请求参数 */
    private static String encodeKeyword(String keyword) {
        try {
            // Java guarantees UTF-8 support, so the fallback to the raw keyword is not expected to
            // run.
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return keyword;
        }
    }

    /** 释放了receiver */
    protected void releaseReceiver() {
        // Unregisters only if registerUpdateReceiver created a receiver.
        if (updateReceiver != null) {
            context.unregisterReceiver(updateReceiver);
        }
    }


}
