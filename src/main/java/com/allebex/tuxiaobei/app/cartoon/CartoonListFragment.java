/*
 * Shows a paged, pull-to-refresh list of videos for one category or tab and reports list changes
 * to a PlayerListener. Data comes either from a VideoPage passed in, which is posted to
 * CartoonHandler, or from loadPage, which builds a request URL and hands it to requestData and
 * CartoonResponseCallback. The refresh, retry and item-click listeners write the package-private
 * fields such as pageNumber, hasMoreData, loadingMore and refreshMode directly, then call back
 * into loadPage or reload. onCreateView reads playingIndex and isTabLayoutList from the arguments
 * bundle before initData runs.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.DownloadListAdapter;
import com.allebex.tuxiaobei.app.adapter.PlayerListener;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.VideoPage;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;
import com.allebex.tuxiaobei.app.ui.PlayStatusReceiver;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.LoadableContainer;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import com.lidroid.xutils.http.client.HttpRequest;

public class CartoonListFragment extends Fragment {

    PullToRefreshListView pullListView;
    private ListView listView;
    DownloadListAdapter listAdapter;
    /**
     * When true, the list loads more on scroll and the adapter gets tabId as its subject number;
     * when false, both pull modes are off and -1 is used.
     */
    boolean tabLayoutList;
    LoadableContainer loadableContainer;
    Context context;
    /**
     * Tab whose pages are in items; it is 0 until the first loadPage, which treats any different
     * id as a new tab.
     */
    int tabId;
    CartoonHandler handler;
    private String url;
    DownloadManager downloadManager;
    // 5 = pull-down refresh, 6 = pull-up load more
    int refreshMode = 4;
    int mediaType = 1;
    private PlayStatusReceiver receiver = null;
    int categoryId = -1;
    PlayerListener playerCallback;
    /**
     * -1 marks a fragment built from a VideoPage; any other value makes setupAdapter report items
     * to playerCallback.
     */
    int selectedVideoId;
    /**
     * Overwritten from the arguments in onCreateView.
     */
    int playingIndex;
    private String keyword;
    private VideoPage cachedData;
    /**
     * Counts finished requests of every outcome, offline ones included.
     */
    int completedRequests = 0;
    /**
     * Last page requested: loadPage sets it to 1 for a new tab or increments it, and requestData
     * rolls it back when offline.
     */
    int pageNumber = 0;
    private int pageSize = 20;
    boolean hasMoreData = true;
    boolean loadingMore = false;
    ArrayList items = new ArrayList();
    /**
     * Incremented on every requestData call, online or not.
     */
    int requestCount = 0;

    /**
     * Used with a selected video id; loads from the network on creation.
     */
    public CartoonListFragment(int categoryId, int selectedVideoId,
            PlayerListener playerListener) {
        this.categoryId = categoryId;
        this.playerCallback = playerListener;
        this.selectedVideoId = selectedVideoId;
        this.playingIndex = -1;
    }

    /**
     * Builds from an already fetched page. A selectedVideoId of -1 skips onItemsUpdated in
     * setupAdapter.
     */
    public CartoonListFragment(int categoryId, VideoPage videoPage,
            PlayerListener playerListener) {
        this.categoryId = categoryId;
        this.cachedData = videoPage;
        this.playerCallback = playerListener;
        this.selectedVideoId = -1;
    }

    /**
     * Each listener keeps this fragment and writes its fields directly.
     */
    private void bindListeners() {
        this.listView
                .setOnItemClickListener(new CartoonItemClickListener(this));
        this.pullListView.setOnRefreshListener(new CartoonRefreshListener(this));
        this.loadableContainer
                .setOnLoadableClickListener(new CartoonLoadClickListener(this));
    }

    final void setupAdapter() {
        if (this.selectedVideoId != -1) {
            playerCallback.onItemsUpdated(this.playingIndex, items);
        }
        this.listAdapter = new DownloadListAdapter(this.context, this.items,
                false, this.mediaType, this.playingIndex);
        // The adapter's task cache is the downloads queried for this media type and category, with
        // 2 as the third argument; initData must have set downloadManager.
        this.listAdapter.setTaskCache(this.downloadManager.queryDownloads(this.mediaType,
                this.categoryId, 2));
        this.listAdapter.setListView(this.listView);
        if (tabLayoutList) {
            this.listAdapter.setSubjectNo(this.tabId);
        } else {
            this.listAdapter.setSubjectNo(-1);
        }
        this.listAdapter.setStatusListener(this.playerCallback);
        // The adapter is attached last, after its cache, list view, subject number and status
        // listener are set.
        listView.setAdapter(listAdapter);
    }

    /**
     * tabId is unchanged, so loadPage takes the same-tab branch and requests the next page number,
     * not page 1.
     */
    final void reload() {
        this.loadingMore = false;
        loadPage(this.tabId);
    }

    private void initViews(View v) {
        pullListView = (PullToRefreshListView) v
                .findViewById(R.id.id_cartoon_pull_listview);
        // Pull-up loading is off for every list.
        pullListView.setPullLoadEnabled(false);

        // Tab lists keep pull-down refresh and load more on scroll; other lists disable both.
        if (tabLayoutList) {
            pullListView.setScrollLoadEnabled(true);
        } else {
            pullListView.setPullRefreshEnabled(false);
            pullListView.setScrollLoadEnabled(false);
        }

        listView = pullListView.getRefreshableView();
        // 0x00000000 is fully transparent, so no solid cache colour is drawn behind rows while
        // scrolling.
        listView.setCacheColorHint(0x00000000);
        listView.setDivider(this.getResources().getDrawable(R.drawable.list_line));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setVerticalScrollBarEnabled(false);

        loadableContainer = (LoadableContainer) v
                .findViewById(R.id.id_loadable_Container);
    }

    private void initData(View v, int categoryId) {
        // context, handler and downloadManager are set before any load path, since requestData,
        // loadCached and setupAdapter use them.
        context = this.getActivity();
        handler = new CartoonHandler(this);
        downloadManager = DownloadManager.getInstance(context);
        initViews(v);
        bindListeners();
        // Three paths: cached page, network load with a selected video id, or the adapter over
        // current items.
        if (cachedData == null) {
            if (this.selectedVideoId != -1) {
                loadPage(categoryId);
            } else {
                setupAdapter();
            }
        } else {
            loadCached(categoryId);
        }
    }

    /**
     * An empty cached page falls back to a network load; otherwise its items and page number are
     * adopted without a request.
     */
    private void loadCached(int categoryId) {
        if (cachedData.getItems().size() == 0) {
            loadPage(categoryId);
        } else {
            this.tabId = categoryId;
            items.addAll(cachedData.getItems());
            pageNumber = cachedData.getPage();
            // Posts message what 0, arg1 -1 to CartoonHandler rather than building the adapter
            // here.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = -1;
            handler.sendMessage(msg);
        }
    }

    // A new tab restarts at page 1; the same tab fetches the next page
    void loadPage(int tabId) {
        // Example: with tabId 0, loadPage(7) clears items, sets pageNumber 1 and requests
        // page=1&tid=7; a second loadPage(7) requests page=2.
        if (this.tabId != tabId) {
            this.pageNumber = 1;
            this.hasMoreData = true;
            items.clear();
            // The adapter is pointed at the cleared list only when a previous tab existed and an
            // adapter has been built.
            if (this.tabId != 0 && listAdapter != null) {
                listAdapter.setItems(items);
            }
            this.tabId = tabId;
        } else {
            this.pageNumber++;
        }
        this.url = "https://api.cartoonservice.example/res/videos?pageSize="
                + pageSize + "&page=" + pageNumber + "&tid=" + tabId;
        requestData(url);

    }

    /**
     * Each call shows the loading dialog first; context must be a CartoonPlayerActivity, since the
     * cast has no check.
     */
    private void requestData(String requestUrl) {
        ((CartoonPlayerActivity) context).showLoadingDialog(context);
        this.requestCount++;
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            // Online, the GET response goes to CartoonResponseCallback, which holds this fragment.
            HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET,
                    requestUrl, null, new CartoonResponseCallback(this));
        } else {
            // Offline, the page number is rolled back so a retry asks for the same page: 3 drops
            // to 2, and the next loadPage increments it back to 3.
            this.pageNumber--;
            this.completedRequests++;
            // The no-network view is shown only when nothing is listed yet, so existing rows stay
            // visible.
            if (items.size() == 0) {
                loadableContainer.showNoNetwork();
            }
            ((CartoonPlayerActivity) context).dismissLoadingDialog();
            // Only refresh modes 5 and 6 have a pull state to finish; the initial 4 finishes
            // neither.
            if (this.refreshMode == 5) {
                pullListView.onPullDownRefreshComplete();
            } else if (this.refreshMode == 6) {
                pullListView.onPullUpRefreshComplete();
            }
            ((CartoonPlayerActivity) context).showNoNetworkDialog(context);
        }
    }

    /**
     * Loads only while the list is empty, using categoryId; a non-empty list is left as it is.
     */
    public void loadIfEmpty() {
        if (items.size() == 0) {
            loadableContainer.showLoading();
            loadPage(categoryId);
        }
    }

    /**
     * Returns the same list the adapter shows, not a copy.
     */
    public ArrayList getItems() {
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cartoon_sub_layout,
                null);
        // getArguments must not be null here; a missing playingIndex key yields 0 and a missing
        // isTabLayoutList yields true.
        this.playingIndex = this.getArguments().getInt("playingIndex");
        this.tabLayoutList = this.getArguments().getBoolean(
                "isTabLayoutList", true);
        initData(rootView, categoryId);
        return rootView;
    }

    /**
     * Does nothing before setupAdapter has created the adapter.
     */
    public void updateItem(int index, boolean reset) {
        if (this.listAdapter != null) {
            this.listAdapter.highlightItem(index, reset);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once, on the first resume, through the activity with this fragment's handler and
        // two action names.
        if (this.receiver == null) {
            this.receiver = ((CartoonPlayerActivity) context)
                    .createBroadcastReceiver(context, handler,
                            "app_homeListBtn", "app_updateUI");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the fragment stops DownloadService and unregisters the receiver if one was
        // created.
        context.stopService(new Intent(context, DownloadService.class));
        if (this.receiver != null) {
            context.unregisterReceiver(this.receiver);
        }
    }
}
