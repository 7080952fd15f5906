/*
 * Shows a list of recommended apps fetched from one fixed URL. onCreate binds the views, runs
 * loadData, then binds the back and retry listeners, and onResume applies the status bar
 * background. When the network is available, loadData shows the loading dialog and issues the
 * request with a TuijianResponseHandler; otherwise it shows the no-network bar. In both cases it
 * then creates a TuijianAdapter and attaches it to the list, and TuijianHandler is built with this
 * activity for message handling.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class TuijianActivity extends BaseActivity {

	// 用来显示推荐应用的 ListView 列表
	ListView listView;

	// 推荐 ListView 的 Adapter 适配器
	TuijianAdapter recommendAdapter;

	// 网络请求类
	private HttpHelper networkRequest;

	// 当前请求的网络 URL 地址
	private String requestUrl;

	// context
	Context activityContext = this;

	// 推荐信息内容列表
	List items = new ArrayList();

	// 标题栏
	private ImageView backButton;

	// 网络异常提示
	private LinearLayout noNetworkLayout;
	private Button reloadNoNetworkButton;

	// 对于数据为空的时候的布局
	LinearLayout noDataLayout;
	private Button reloadNoDataButton;

	// 句柄
	Handler handler = new TuijianHandler(this);

	// 查找界面控件
	protected void bindViews() {

		// 返回按钮
		backButton = (ImageView) findViewById(R.id.ly_back);

		// 显示的推荐信息列表
		listView = (ListView) findViewById(R.id.tuijianListView);

		// 加载网络提示工具条
		noNetworkLayout = (LinearLayout) findViewById(R.id.ly_network_noconnect);
		noDataLayout = (LinearLayout) findViewById(R.id.ly_nodata);

		// 刷新按钮
		reloadNoNetworkButton = (Button) findViewById(R.id.btn_network_noconnect_reload);
		reloadNoDataButton = (Button) findViewById(R.id.btn_nodata_reload);

	}

	// 一些对象的事件处理
	protected void bindListeners() {

		// Listeners are bound after loadData, so a retry click always finds networkRequest already
		// assigned.
		backButton.setOnClickListener(new TuijianBackClickListener(this));

		// 如果有刷新按钮，则注册点击事件
		if (reloadNoNetworkButton != null) {
			reloadNoNetworkButton
					.setOnClickListener(new TuijianRetryClickListener(this));
		}

		// 如果有刷新按钮，则注册
		if (reloadNoDataButton != null) {
			reloadNoDataButton
					.setOnClickListener(new TuijianReloadClickListener(this));
		}

	}

	// 加载推荐列表并设置适配器
	protected void loadData() {

		// 初始化网络请求类
		networkRequest = HttpHelper.getInstance();

		// networkRequest is also assigned before the check, so it is non-null even when the device
		// is offline.
		if (NetworkUtils.isNetworkAvailable(TuijianActivity.this)) {
			// 初始化网络请求类
			networkRequest = HttpHelper.getInstance();

			// 显示对话框
			showLoadingDialog(activityContext);

			// 加载推荐应用列表
			loadRecommend();
		} else {
			// When offline, no request is made: the dialog is closed, the no-data layout is hidden
			// and the no-network bar is shown.
			dismissLoadingDialog();
			NetworkUtils.hideView(noDataLayout);
			NetworkUtils.showView(noNetworkLayout);
		}

		// 创建 Adapter 适配器
		recommendAdapter = new TuijianAdapter(this);
		// 把 Adatper 设置到 listview 中
		listView.setAdapter(recommendAdapter);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, whose findViewById lookups would otherwise
		// return null.
		setContentView(R.layout.layout_tuijian_activity);

		// 查找界面控件
		this.bindViews();

		// 加载数据
		this.loadData();

		// 设置程序事件
		this.bindListeners();

	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so the status bar background is set again each time the
		// activity returns to the front.
		applyStatusBarColor(R.drawable.status_bar_bg2, null);
	}

	public void onPause() {
		super.onPause();
	}

	// 从网络读取推荐应用列表
	private void loadRecommend() {

		// 无数据时的提示图片隐藏
		NetworkUtils.hideView(this.noDataLayout);
		// 隐藏网络加载提示
		NetworkUtils.hideView(this.noNetworkLayout);

		// Exceptions from issuing the request are only printed; the loading dialog shown by
		// loadData is not closed here.
		try {
			// 设置当前请求的 URL 地址
			requestUrl = "https://app.kidstory.example/action/app-general-recommend.php?appname=kids&platform=android";
			networkRequest.get(requestUrl, null, new TuijianResponseHandler(
					this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
