/*
 * Lists audio items by subject, with a subject list on one side and a paged, pull-to-refresh list
 * on the other. initScreen binds the views and listeners, adds the fixed subject 1, then requests
 * the subject list. selectSubject either starts a new subject at page 1 or moves to the next page
 * of the current one, then calls requestPage, which sends the GET or rolls the page back when
 * offline. Callbacks and listeners in other classes receive this activity and use its
 * package-visible fields for paging state.
 */
package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.VideoListAdapter;
import com.allebex.tuxiaobei.app.adapter.TitleListAdapter;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import com.lidroid.xutils.http.client.HttpRequest;

public class RadioActivity extends BaseActivity {

    // 下载管理器
    DownloadManager downloadManager;

    // 组件
    private ImageView downloadButton;
    private ImageView searchButton;
    private View backView;
    // 组件
    TitleListAdapter titleAdapter;
    ListView titleListView;

    PullToRefreshListView pullListView;
    ListView listView;
    /**
     * Subject titles keyed by subject id; key 1 is filled in initScreen before the server list
     * arrives.
     */
    SparseArray titles = new SparseArray();
    /**
     * Id of the subject now shown; 0 until the first selection.
     */
    int subjectId;

    // 广播接收器
    private PlayStatusReceiver homeReceiver= null;
    RadioActivityHandler handler;

    VideoListAdapter subjectAdapter;
    /**
     * Raised with each request that opens the loading dialog.
     */
    int loadingCount = 0;
    int selectedPosition = 0;

    private View.OnClickListener clickListener = new RadioActivityClickListener(this);

    int currentCount = 0;
    /**
     * Page last requested for the current subject, starting at 1 for each new subject.
     */
    int pageNumber = 0;
    private int pageSize = 20;
    // 状态
    int loadState = 4;

    boolean hasMore = true;
    // 正在加载
    boolean refreshing = false;
    // 上拉加载更多（否则为刷新）
    boolean loadMore = false;
    // 资源存放
    ArrayList items = new ArrayList();

    int viewMode = 2;

    // 请求数据
    private String requestUrl;
    /**
     * Raised before each page request and passed to its callback, so each callback carries the
     * number of its own request.
     */
    int requestId;
    Context activityContext;

    private void requestPage(String url, int requestId) {
        Log.e("fuck url", url);
        showLoadingDialog(activityContext);
        // Counted before the network check; the offline branch closes the dialog itself.
        loadingCount++;
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET,
                    url, null,
                    new RadioListCallback(this, requestId));
        } else {
            // Undoes the page step from selectSubject, so the next try asks for the same page
            // again.
            --pageNumber;
            ++currentCount;
            dismissLoadingDialog();
            // Ends only the refresh indicator that loadState names: 5 for a pull-down, 6 for a
            // pull-up.
            if (loadState == 5) {
                pullListView.onPullDownRefreshComplete();
            } else if (loadState == 6) {
                pullListView.onPullUpRefreshComplete();
            }
            showNoNetworkDialog(activityContext);
        }
    }

    final void selectSubject(int newSubjectId) {
        // A new id resets to page 1 and empties the list; the same id moves on one page. For
        // example, subject 7 asks for page 1, then page 2 on the next call.
        if (this.subjectId != newSubjectId) {
            this.pageNumber = 1;
            this.hasMore = true;
            this.items.clear();
            // On the first selection (subjectId 0), or before an adapter exists, the adapter is
            // not told to clear.
            if (subjectId != 0 && subjectAdapter != null) {
                subjectAdapter.setItems(this.items);
            }
            this.subjectId = newSubjectId;
        } else {
            this.pageNumber += 1;
        }
        // Subject 1 is the "hot" entry put into titles in initScreen and has its own
        // endpoint.
        if (newSubjectId == 1) {
            requestUrl = "https://api.kidsmedia.example/story/audios/hot?pageSize="
                    + pageSize + "&page=" + this.pageNumber;
        } else {
            requestUrl = "https://api.kidsmedia.example/story/audio-subjects/view?pageSize="
                    + pageSize + "&page=" + this.pageNumber + "&subject_id=" + newSubjectId;
        }
        ++requestId;
        requestPage(requestUrl, requestId);
    }
    /**
     * 获取音频分类内容
     */
    private void loadSubjects() {
        // Offline, only the dialog is shown and loadingCount is not changed.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingDialog(activityContext);
            ++loadingCount;
            HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET,
                    "https://api.kidsmedia.example/story/audio-subjects", null,
                    new RadioSubjectsCallback(this));
        } else {
            showNoNetworkDialog(activityContext);
        }
    }

    @SuppressLint("NewApi")
    protected void bindViews() {
        titleListView = (ListView) findViewById(R.id.id_title_Listview);
        pullListView = (PullToRefreshListView) findViewById(R.id.id_pull_listview);
        // Pull-up loading is turned off and scroll-to-end loading is used to get the next page.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);

        listView = (ListView) pullListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.list_line));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setVerticalScrollBarEnabled(false);

        downloadButton = (ImageView) findViewById(R.id.id_radio_download);
        searchButton = (ImageView) findViewById(R.id.id_radio_search);
        backView = findViewById(R.id.id_back_ly);
    }

    protected void initScreen() {
        // activityContext must be set before loadSubjects, which opens the loading dialog with it.
        activityContext = this;
        this.handler = new RadioActivityHandler(this);
        this.downloadManager = DownloadManager.getInstance(activityContext);
        bindViews();
        bindListeners();
        titles.put(1, "热门");
        loadSubjects();
    }

    protected void bindListeners() {
        titleListView.setOnItemClickListener(new RadioSubjectItemClickListener(this));
        listView.setOnItemClickListener(new RadioItemClickListener(this));
        pullListView.setOnRefreshListener(new RadioRefreshListener(this));

        downloadButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_radio_station);
        initScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver made in onResume, which exists only after the first resume.
        if (this.homeReceiver != null) {
            unregisterReceiver(this.homeReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created on the first resume only, so later resumes do not register a second receiver.
        if (homeReceiver == null) {
            this.homeReceiver = createBroadcastReceiver(activityContext, handler, "app_homeListBtn", "app_updateUI");
        }

        applyStatusBarColor(R.drawable.status_bar_bg2, null);

    }
}
