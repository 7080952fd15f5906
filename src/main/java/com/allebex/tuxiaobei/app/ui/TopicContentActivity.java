/*
 * Shows the paged item list of one album, loaded 20 per page from the network into a
 * pull-to-refresh list. onCreate reads the album id, title, story/song type and album number from
 * the Intent, and caches all downloads from DownloadDao. It then binds the views, starts loading
 * and binds the listeners. loadContent builds the URL from showType, curPage and topicId and
 * passes a TopicContentResponseHandler to HttpHelper, while loadMode decides how the loading
 * dialog and a failure are shown. An app_updateUI broadcast receiver is registered with handler
 * and stays registered until onDestroy unregisters it.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.banner.AutoViewPagerLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopicContentActivity extends BaseActivity {

	// context
	Context activityContext = this;

	// 内容列表
	ArrayList items = new ArrayList();

	// 所有的已下载的信息
	List downloadList = new ArrayList();

	// 对应的 localDataManger
	DownloadDao localDataManager;

	// 消息处理句柄
	Handler handler = new TopicContentHandler(this);

	// 网络请求类
	private HttpHelper networkRequest;

	// 请求的网络地址
	private String requestUrl;

	// 当前的 vid 和 title
	private int topicId;

	private String pageTitle;

	// 当前 View 的索引
	int pageIndex = 0;

	// 标题栏
	private ImageView backButton;
	private TextView titleView;

	// 内容列表 ListView
	ListView contentListView;

	// 下拉刷新列表
	PullToRefreshListView listView;

	// 列表适配器
	DownloadListAdapter contentAdapter;

	boolean firstLoad = true;

	boolean loadMore = false;

	boolean hasMore = true;

	// 加载类型
	int loadMode = 4;

	// 当前显示的页面 curPage
	int curPage = 1;

	// 故事还是儿歌？
	int showType;
	int currentTopic;

	// 网络异常提示
	private LinearLayout noNetworkLayout;
	private Button reloadNoNetworkButton;

	// 对于数据为空的时候的布局
	LinearLayout noDataLayout;
	private Button reloadNoDataButton;

	private PlayStatusReceiver updateReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_topic_content_activity);

		// Downloads are read once here; nothing else in this class reassigns downloadList.
		localDataManager = DownloadDao.getInstance(activityContext);
		downloadList = localDataManager.getAllDownloads();

		// 获取参数
		Intent intent = getIntent();
		this.topicId = intent.getIntExtra("vid", 0);
		this.pageTitle = intent.getStringExtra("title");
		this.showType = intent.getIntExtra("selectShow", 0);
		// currentTopic defaults to -1 when the extra is missing, whereas the other int extras
		// default to 0.
		this.currentTopic = intent.getIntExtra("currTopic", -1);

		// 查找界面控件
		this.bindViews();

		// 加载数据
		this.loadData();

		// 设置程序事件
		this.bindListeners();

		this.setupAds();
	}

	// 查找界面控件
	protected void bindViews() {
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.ly_back);
		// 标题
		titleView = (TextView) findViewById(R.id.tvTitle);
		// 专辑列表
		listView = (PullToRefreshListView) findViewById(R.id.topicListView);
		listView.setPullLoadEnabled(false);
		listView.setScrollLoadEnabled(true);

		// The inner ListView displays the rows; the divider and cache-hint settings below apply to
		// it, not to the wrapper.
		contentListView = listView.getRefreshableView();
		// A cache color hint of 0 is transparent, so rows are not drawn over a solid color while
		// scrolling.
		contentListView.setCacheColorHint(0);
		contentListView.setDivider(this.getResources().getDrawable(
				R.drawable.list_line));
		contentListView.setDividerHeight(1);
		contentListView.setHeaderDividersEnabled(false);
		contentListView.setFooterDividersEnabled(false);

		// 加载网络提示工具条
		noNetworkLayout = (LinearLayout) findViewById(R.id.ly_network_noconnect);
		noDataLayout = (LinearLayout) findViewById(R.id.ly_nodata);

		// 刷新按钮
		reloadNoNetworkButton = (Button) findViewById(R.id.btn_network_noconnect_reload);
		reloadNoDataButton = (Button) findViewById(R.id.btn_nodata_reload);
		// 广告栏
		bannerLayout = (AutoViewPagerLayout) findViewById(R.id.adParentLayout);

	}

	// 一些对象的事件处理
	protected void bindListeners() {

		backButton.setOnClickListener(new TopicContentBackClickListener(this));

		// 如果有刷新按钮，则注册点击事件
		if (reloadNoNetworkButton != null) {
			reloadNoNetworkButton
					.setOnClickListener(new TopicContentRetryClickListener(this));
		}

		// 如果有刷新按钮，则注册
		if (reloadNoDataButton != null) {
			reloadNoDataButton
					.setOnClickListener(new TopicContentReloadClickListener(
							this));
		}

		contentListView
				.setOnItemClickListener(new TopicContentItemClickListener(this));

		// 下拉刷新
		listView.setOnRefreshListener(new TopicContentPullListener(this));

	}

	// 设置标题并加载内容
	protected void loadData() {

		// 设置标题
		titleView.setText(this.pageTitle);

		// 初始化网络请求类
		networkRequest = HttpHelper.getInstance();
		// loadContent runs before contentAdapter is created below, so on the first load
		// contentAdapter is still null inside it.
		loadContent(pageIndex);

		// Guarded so that a repeated loadData call does not register a second receiver; onDestroy
		// unregisters the one kept here.
		if (updateReceiver == null) {
			// 注册 app_updateUI 广播接收器
			updateReceiver = super.createBroadcastReceiver(activityContext, handler,
					null, "app_updateUI");
		}

		// 创建适配器
		contentAdapter = new DownloadListAdapter(this.getResources(),
				activityContext, localDataManager, false, contentListView);
	}

	private void setupAds() {
	}

	// 从网络加载专辑内容
	final void loadContent(int index) {
		// 无数据时的提示图片隐藏
		NetworkUtils.hideView(this.noDataLayout);
		// 隐藏网络加载提示
		NetworkUtils.hideView(this.noNetworkLayout);

		// 显示或关闭加载对话框
		if (this.loadMode == 4 || this.loadMode == 6) {
			// Modes 4 and 6 show the loading dialog; any other mode, such as 5, closes it instead.
			showLoadingDialog(activityContext);
		} else {
			this.dismissLoadingDialog();
		}

		// Without a connection no request is sent; the branch below ends the list's refresh state
		// or shows the no-network layout, depending on loadMode.
		if (NetworkUtils.isNetworkAvailable(TopicContentActivity.this)) {
			// 生成 URL 地址
			try {
				if (this.showType == 1) {
					// Example: showType 1, curPage 2 and topicId 7 request
					// pageNo=20&curPage=2&act=7; showType 2 sends the same values as typeid,
					// pageNo and curPage.
					requestUrl = "https://app.kidstory.example/action/app-kids-ztart.php?pageNo=20&curPage="
							+ this.curPage + "&act=" + this.topicId;
				} else if (this.showType == 2) {
					requestUrl = "https://app.kidstory.example/action/app-kids-music.php?action=ztcont&typeid="
							+ this.topicId + "&pageNo=20" + "&curPage="
							+ this.curPage;
				}
				// If showType is neither 1 nor 2, requestUrl keeps its earlier value. Exceptions
				// are only printed, so the loading dialog stays as it was set above.
				networkRequest.get(requestUrl, null,
						new TopicContentResponseHandler(this));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			this.dismissLoadingDialog();

			// Mode 5 ends the pull-down indicator and shows the no-network dialog, leaving the
			// current items in place.
			if (this.loadMode == 5) {
				this.listView.onPullDownRefreshComplete();
				super.showNoNetworkDialog(activityContext);
			} else if (this.loadMode == 6) {
				// The page not asked for is asked for again on the next pull up.
				this.curPage--;
				this.listView.onPullUpRefreshComplete();
				super.showNoNetworkDialog(activityContext);
			} else {
				// Any other mode, including the initial 4, empties the list and switches to the
				// no-network layout.
				this.items.clear();
				// 首次加载时适配器可能尚未创建
				if (this.contentAdapter != null) {
					// 更新 Adapter 中的数据
					this.contentAdapter.setItems(this.items);
					// 重新填充数据
					this.contentAdapter.notifyDataSetChanged();
				}
				// 隐藏无数据界面
				NetworkUtils.hideView(this.noDataLayout);
				// 显示没有网络错误界面
				NetworkUtils.showView(this.noNetworkLayout);
			}

			// 显示错误
			showToastRes(R.string.network_error_tips);
		}
	}

	/**
	 * The loading dialog is closed before super.onDestroy, and the receiver is unregistered only
	 * if loadData registered it.
	 */
	@Override
	protected void onDestroy() {
		// 关闭加载对话框
		this.dismissLoadingDialog();

		super.onDestroy();

		if (updateReceiver != null) {
			this.unregisterReceiver(updateReceiver);
		}
	}

}
