/*
 * Shows paged search results for a keyword and keeps them in step with download progress.
 * newInstance stores showType and an optional tid, and onCreateView reads them back. initViews
 * then picks the base URL, creates the handler and adapter, and binds the views. search() sets the
 * keyword and starts at page 1, and RefreshListener drives later pages through loadData(false).
 * Each reply is parsed by SearchResponseCallback into items and posted to SearchHandler. A
 * receiver created on the first resume and unregistered in onDestroy is passed that same handler.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.VideoListAdapter;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.ui.PlayStatusReceiver;
import com.allebex.tuxiaobei.app.ui.SearchNewActivity;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import com.lidroid.xutils.http.client.HttpRequest;

public class SearchResultFragment extends android.support.v4.app.Fragment {
	/**
	 * Null or empty means no search yet; RefreshListener then refuses to load.
	 */
	String keyword;
	/**
	 * 2 selects the audio URL, the audio fields when parsing and the radio player on click; any
	 * other value takes the video path.
	 */
	int showType;
	private TextView emptyView;
	PullToRefreshListView refreshListView;
	ListView listView;
	VideoListAdapter adapter;
	// 5: 下拉刷新, 6: 上拉加载
	int loadMode = 4;
	SearchHandler handler;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	Context context;
	private String url;
	// 广播接收器
	private PlayStatusReceiver receiver = null;
	DownloadManager downloadManager;

	/**
	 * completedRequests counts finished requests and requestCount counts started ones. The loading
	 * indicator hides when the two are equal.
	 */
	int completedRequests = 0, page = 0;
	/**
	 * -1, the default when the argument is absent, leaves tid out of the video URL.
	 */
	private int tid;
	private int pageSize = 20;
	/**
	 * loadingMore decides between appending and replacing in the callback, and which pull
	 * animation SearchHandler ends.
	 */
	boolean hasMore = true, loadingMore = false;

	/**
	 * One list shared with the adapter and the callbacks. It is cleared and refilled in place,
	 * then handed to the adapter again.
	 */
	ArrayList items = new ArrayList();
	int requestCount = 0;

	private void bindViews(View rootView) {

		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.id_cartoon_pull_listview);

		refreshListView.setPullLoadEnabled(false); // 禁掉上拉刷新
		refreshListView.setScrollLoadEnabled(true); // 启动到底部自动加载
		listView = refreshListView.getRefreshableView();
		listView.setCacheColorHint(0);
		listView.setDivider(getResources().getDrawable(R.drawable.list_line));
		listView.setDividerHeight(1);// 给ListView设置分隔条，当然也可以指定一个透明图片

		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		emptyView = (TextView) rootView.findViewById(R.id.tvEmptySearchResultsView);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new ItemClickListener(this));
		refreshListView.setOnRefreshListener(new RefreshListener(this));
	}

	final void showEmptyText() {
		// The keyword fills the placeholder in the empty-results string.
		String emptyInfo = String.format(getResources().getString(R.string.emptySearchResults), keyword);
		emptyView.setText(emptyInfo);
		NetworkUtils.showView(emptyView);
	}

	/**
	 * handler and downloadManager must exist before any load. Each base URL ends in ? or &, so
	 * loadData can append parameters directly.
	 */
	private void initViews(View rootView) {
		context = getActivity();
		handler = new SearchHandler(this);
		downloadManager = DownloadManager.getInstance(context);
		bindViews(rootView);
		bindListeners();
		if (showType == 2) {
			url = "https://api.tuxiaobei.com/story/audios/search?ver=1.0&https=1&app=txbdq&platform=iphone&system=android&";

		} else {
			if (tid != -1)
				url = "https://api.tuxiaobei.com/res/videos?tid=" + tid + "&";
			else {
				url = "https://api.tuxiaobei.com/res/videos?";
			}
		}
		// Built before any reply arrives, because clearResults and loadData(true) call setItems on
		// it straight away.
		if (adapter == null) {
			adapter = new VideoListAdapter(context, items, false, showType);
			SparseArray downloadStates = downloadManager.queryDownloads(showType, -1, 2);
			adapter.setDownloadStates(downloadStates);
			adapter.setListView(listView);
			adapter.setSubjectNo(-1);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * The arguments travel in the Bundle and are read back in onCreateView() when the view is created.
	 */
	public static SearchResultFragment newInstance(int selectShow, int tid) {
		Bundle mBundle = new Bundle();
		mBundle.putInt("selectShow", selectShow);
		mBundle.putInt("tid", tid);
		SearchResultFragment fragment = new SearchResultFragment();
		fragment.setArguments(mBundle);
		return fragment;
	}

	/**
	 * Without a tid argument, onCreateView falls back to -1.
	 */
	public static SearchResultFragment newInstance(int selectShow) {
		Bundle mBundle = new Bundle();
		mBundle.putInt("selectShow", selectShow);
		SearchResultFragment fragment = new SearchResultFragment();
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_cartoon_sub_layout, null);
		showType = getArguments().getInt("selectShow");
		tid = getArguments().getInt("tid", -1);
		initViews(mainView);
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Created on the first resume only and reused after that; it is given the same handler
		// that receives load results.
		if (receiver == null) {
			receiver = ((SearchNewActivity) context).createBroadcastReceiver(context, handler, "app_homeListBtn",
					"app_updateUI");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped when no resume ever created a receiver.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * clearData starts over at page 1 and empties the shown list first. Otherwise page steps
	 * forward, and a failed or offline load steps it back.
	 */
	void loadData(boolean clearData) {
		if (clearData) {
			page = 1;
			hasMore = true;
			items.clear();
			adapter.setItems(items);
		} else {
			page = page + 1;
		}
		// For example, page 2 of a video search without tid requests
		// ".../res/videos?pageSize=20&page=2&keyword=" followed by the encoded keyword.
		loadPage(url + "pageSize=" + pageSize + "&page=" + page + "&" + "keyword=" + android.net.Uri.encode(keyword));
	}

	private void loadPage(String pageUrl) {
		NetworkUtils.hideView(emptyView);
		((SearchNewActivity) context).showLoadingDialog(context);
		// Counted before the network check. The offline branch then raises completedRequests so the
		// two counters stay level.
		requestCount++;
		if (NetworkUtils.isNetworkAvailable(context)) {
			HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET, pageUrl, null, new SearchResponseCallback(this));
		} else {
			// Undoes loadData's page step, so the next attempt asks for the same page.
			page--;
			completedRequests++;
			((SearchNewActivity) context).dismissLoadingDialog();
			// loadMode says which pull animation is running; the starting value 4 ends neither.
			if (loadMode == 5) {
				refreshListView.onPullDownRefreshComplete();
			} else if (loadMode == 6) {
				refreshListView.onPullUpRefreshComplete();

			}
			((SearchNewActivity) context).showNoNetworkDialog(context);
		}
	}

	/**
	 * Empties the list in place and hides the empty text; keyword and page stay as they are.
	 */
	public void clearResults() {

		items.clear();
		NetworkUtils.hideView(emptyView);
		adapter.setItems(items);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Needs the adapter from initViews, because loadData(true) calls setItems on it.
	 */
	public void search(String keyword) {
		this.keyword = keyword;
		loadData(true);

	}
}
