/*
 * Shows a grid of albums (专辑) fetched from the network for one category. onCreate reads the album
 * number and the story/song type from the Intent and binds the views. loadData then sets the title
 * and either requests the list or shows the no-network bar, and listeners are bound only after
 * loading has started. The request is given a TopicListResponseHandler, and TopicHandler receives
 * the messages this class posts. onDestroy clears the album list and releases the adapter if one
 * exists.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.banner.AutoViewPagerLayout;

import java.util.ArrayList;

public class TopicActivity extends BaseActivity {

	TopicAdapter topicAdapter;

	// 网络请求类
	private HttpHelper networkRequest;

	// 当前请求的专辑网络 URL 地址
	private String requestUrl;

	// context
	Context activityContext;

	// 专辑数据列表
	ArrayList topics = new ArrayList();

	// 当前选中的专辑
	int currTopic = 0;

	// 专辑列表 topicGridView
	GridView topicGridView;

	// 标题栏
	private ImageView backButton;
	private TextView titleView;

	boolean firstLoad = true;

	/**
	 * Receives status messages; loadTopics posts code 1 to it when building or sending the request
	 * throws.
	 */
	Handler handler = new TopicHandler(this);

	// 当前显示的是故事信息（1），还是儿歌信息（2）
	int topicType;

	// 网络异常提示
	private LinearLayout noNetworkLayout;
	private Button reloadNoNetworkButton;

	// 对于数据为空的时候的布局
	LinearLayout noDataLayout;
	private Button reloadNoDataButton;

	// 查找界面控件
	protected void bindViews() {
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.ly_back);
		// 标题
		titleView = (TextView) findViewById(R.id.tvTitle);
		// 专辑列表
		topicGridView = (GridView) findViewById(R.id.topicGistView);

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

		backButton.setOnClickListener(new TopicBackClickListener(this));

		// 如果有刷新按钮，则注册点击事件
		if (reloadNoNetworkButton != null) {
			reloadNoNetworkButton
					.setOnClickListener(new TopicRefreshClickListener(this));
		}

		// 如果有刷新按钮，则注册
		if (reloadNoDataButton != null) {
			reloadNoDataButton
					.setOnClickListener(new TopicRetryClickListener(this));
		}

	}

	// 设置标题并加载专辑列表
	protected void loadData() {

		// The title follows currTopic: 1 and 2 pick their own strings, and every other value,
		// including the default 0, falls back to topic_erge.
		if (this.currTopic == 1) {
			titleView.setText(R.string.topic_story);
		} else if (this.currTopic == 2) {
			titleView.setText(R.string.topic_gushi);
		} else {
			titleView.setText(R.string.topic_erge);
		}

		// The network check happens before networkRequest is assigned, so with no connection
		// networkRequest stays null and no request is made.
		if (NetworkUtils.isNetworkAvailable(activityContext)) {
			// 初始化网络请求类
			networkRequest = HttpHelper.getInstance();
			this.loadTopics(currTopic);
		} else {
			// With no connection the loading dialog is closed and only the no-network bar is
			// shown, with the no-data layout hidden.
			this.dismissLoadingDialog();
			NetworkUtils.hideView(noDataLayout);
			NetworkUtils.showView(noNetworkLayout);
		}

	}

	private void setupAds() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before loadData runs, which uses activityContext for the network
		// check and the loading dialog.
		activityContext = this;
		setContentView(R.layout.layout_topic_activity);

		// 获取当前的 Intent
		Intent intent = getIntent();

		// 设置当前的专辑编号
		this.currTopic = intent.getIntExtra("currTopic", 0);

		// 故事还是儿歌？
		this.topicType = intent.getIntExtra("selectShow", 0);

		// 查找界面控件
		this.bindViews();

		// 加载数据
		this.loadData();

		// 设置程序事件
		this.bindListeners();

		this.setupAds();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// topicAdapter is only released when it exists; it stays null if no adapter was ever built.
		activityContext = null;
		topics.clear();
		if (topicAdapter != null) {
			topicAdapter.release();
		}
	}

	// 从网络读取专辑列表
	private void loadTopics(int topic) {
		// 无数据时的提示图片隐藏
		NetworkUtils.hideView(this.noDataLayout);

		// 显示加载对话框
		showLoadingDialog(activityContext);
		// 隐藏网络加载提示
		NetworkUtils.hideView(this.noNetworkLayout);
		// Any exception while building the URL or issuing the request is caught, reported to
		// handler as message 1 and printed.
		try {
			// 设置当前请求的 URL 地址

			if (this.topicType == 1) {
				// Story albums: the ty parameter is the zero-based album number plus one, so topic
				// 0 requests ty=1.
				requestUrl = "https://app.kidstory.example/action/app-kids-ztlist.php?ty="
						+ (topic + 1);
			} else if (this.topicType == 2) {
				// Worked values: topic 0 gives 21, topic 1 gives 23, topic 2 gives 22, and topic 3
				// or above gives topic + 21, so topic 3 gives 24.
				int tid = topic + 21; // 儿歌专辑的 typeid 从 21 开始，第 2、3 个互换
				if (topic == 1) {
					tid++;
				} else if (topic == 2) {
					tid--;
				}
				requestUrl = "https://app.kidstory.example/action/app-kids-music.php?action=zt&typeid="
						+ tid;

			}

			// For a topicType other than 1 or 2 no URL is built above, so requestUrl keeps
			// whatever it held before.
			networkRequest.get(requestUrl, null, new TopicListResponseHandler(
					this));
		} catch (Exception ex) {
			// 如果出现异常，则直接给出错信息
			handler.sendEmptyMessage(1);
			ex.printStackTrace();
		}
	}
}
