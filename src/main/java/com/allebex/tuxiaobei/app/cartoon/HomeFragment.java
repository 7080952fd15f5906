/*
 * Builds the home screen once: an app list whose header holds the shortcut icons, a hot-app list
 * and a new-video grid, plus three GET requests started from initViews. Each request carries a
 * Message with its type and URL, and HomeDataCallback fills hotItems, appItems or newItems and
 * sends the outcome to DataHandler. Offline requests are counted as done and stored in
 * pendingRetries under their type, and loadContent reissues every stored one. The listener classes
 * read context, resources and the item lists straight from the package-private fields.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.AppListAdapter;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import com.lidroid.xutils.http.client.HttpRequest;

public class HomeFragment extends BaseCartoonFragment {

	/**
	 * Both are set in initViews from the host activity, so they stay null until the first
	 * onCreateView.
	 */
	Resources resources ;
	
	Context context;
	
	private View rootView;

	private ImageView songIcon;
	
	private ImageView englishIcon;

	private ImageView storyIcon;

	private ImageView whyIcon;

	private ImageView numberIcon;

	private ImageView radioIcon;

	private ImageView gushiIcon;

	private ImageView playHistoryIcon;

	private TextView moreText;

	ListView appListView;

	ListView hotListView;

	GridView newSongGrid;
	
	DataHandler handler;
	
	/**
	 * One listener serves all eight icons and the more text, dispatching on view id.
	 */
	private android.view.View.OnClickListener clickListener = new HomeButtonListener(this);
	
	AppListAdapter appAdapter ;
	
	/**
	 * Counts finished requests of every outcome, offline ones included.
	 */
	int completedLoads = 0 ;
	
	List hotItems = new ArrayList();

	List newItems = new ArrayList();

	//生成数据 交给adapter
	List appItems = new ArrayList();

	
	/**
	 * Raised for each loadData call that passes the URL check, online or offline.
	 */
	int pendingLoads = 0 ;
	
	private void initListeners() {

		songIcon.setOnClickListener(clickListener);
		englishIcon.setOnClickListener(clickListener);
		storyIcon.setOnClickListener(clickListener);
		whyIcon.setOnClickListener(clickListener);
		numberIcon.setOnClickListener(clickListener);
		radioIcon.setOnClickListener(clickListener);
		gushiIcon.setOnClickListener(clickListener);
		playHistoryIcon.setOnClickListener(clickListener);
		moreText.setOnClickListener(clickListener);
		
		hotListView.setOnItemClickListener(new HomeHotItemClickListener(this));
		
		newSongGrid.setOnItemClickListener(new HomeNewItemClickListener(this)) ;
		
		appListView.setOnItemClickListener(new HomeAppItemClickListener(this));
	}

	private void initAppList() {

		// The hot list, grid and icons live inside this header, so bindViews searches the header
		// rather than the root view, and every app-list position shifts by one.
		View appListHeader = LayoutInflater.from(context).inflate(R.layout.fragment_main_layout_listview_header, null);
		appListView.addHeaderView(appListHeader);
		
		this.bindViews(appListHeader) ;

		if (appAdapter == null) {
			appAdapter = new AppListAdapter(context, appItems,2);
			appListView.setAdapter(appAdapter);
		}
	}
	
	

	private void initViews(View view) {
		
		context = this.getActivity() ;
		resources = context.getResources();
		// Created before the requests below so their callbacks have a handler to post to.
		handler = new DataHandler(this) ;
		
		appListView = (ListView)view.findViewById(R.id.id_top_app_Listview);
		
		initAppList() ;
		
		// Results may come back in any order; each type fills only its own list.
		this.loadData("https://api.cartoon-app.example/v2/apps/hot?platform=android&orderBy=top", 1);
		this.loadData("https://api.cartoon-app.example/res/videos?tid=1&pageSize=4", 3);
		this.loadData("https://api.cartoon-app.example/v2/apps/hot?platform=android", 2);
	}

	/**
	 * Applies the spacing both between cells and as a margin on every side; the grid's parent must
	 * be a LinearLayout or the layout-params cast throws.
	 */
	@SuppressLint("NewApi")
	void sizeGrid(GridView grid, int spacing, int rowHeight) {

		int itemCount = newItems.size();
		int columnCount = grid.getNumColumns();
		int rowCount = itemCount / columnCount;

		grid.setHorizontalSpacing(spacing);
		grid.setVerticalSpacing(spacing);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) grid.getLayoutParams();
		// Height is fixed to two rows: spacing 10 and row height 100 give 220.
		params.height = spacing * 2 + rowHeight * 2;
		params.setMargins(spacing, spacing, spacing, spacing);
		grid.setLayoutParams(params);
	}

	/**
	 * Sets the list height from a fixed estimate instead of measuring rows: each row counts
	 * dip2px(80) plus twice dip2px(15), and count minus one dividers are added, so three rows give
	 * three row heights plus two divider heights.
	 */
	void sizeList(ListView list) {

		ListAdapter adapter = list.getAdapter();

		//listView的Adapter  
		if (adapter == null || adapter.getCount() == 0) {
			// Returning leaves the height as it was and avoids a divider count of minus one.
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
			
			//取每行的高度
			totalHeight += (DensityUtil.dip2px(context, 80) + DensityUtil.dip2px(context, 15) * 2);
		}
		//分割线要加上
		int dividerHeight = list.getDividerHeight();
		totalHeight += (adapter.getCount() - 1) * dividerHeight;
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = totalHeight;
		list.setLayoutParams(params);
	}

	private void loadData(String url,int type) {

		// An empty URL is not counted in pendingLoads and shows no loading dialog.
		if (url == null || url.length() == 0) {
			NetworkUtils.showToast(context, R.string.str_load_data_fail);
			return;
		}
		
		((MainTabActivity)getActivity()).showLoadingDialog(context) ;
		pendingLoads++ ;

		if (NetworkUtils.isNetworkAvailable(context)) {

			// Message.obtain takes a pooled message; arg1 and obj let the callback report which
			// request ended and with what URL.
			final Message message = Message.obtain();
			message.arg1 = type ;
			message.obj = url ;
			
			HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET, url, null,
				new HomeDataCallback(this, type, message));
			
		} else {
			
			completedLoads++ ;
			((MainTabActivity)getActivity()).dismissLoadingDialog() ;
			((MainTabActivity)getActivity()).showNoNetworkDialog(context) ;
			// Keyed by type, so another offline attempt of the same request replaces the stored
			// URL instead of adding one.
			pendingRetries.put(type, url) ;
		}
	}

	private void bindViews(View rootView) {

		hotListView = (ListView)rootView.findViewById(R.id.id_hot_app_Listview);
		hotListView.setFooterDividersEnabled(false);
		
		newSongGrid = (GridView)rootView.findViewById(R.id.id_new_song_gridview);
		
		songIcon = (ImageView) rootView.findViewById(R.id.id_song_iv);
		
		englishIcon = (ImageView) rootView.findViewById(R.id.id_english_iv);
		
		storyIcon = (ImageView) rootView.findViewById(R.id.id_story_iv);
		
		whyIcon = (ImageView) rootView.findViewById(R.id.id_why_iv);
		
		numberIcon = (ImageView) rootView.findViewById(R.id.id_number_iv);
		
		radioIcon = (ImageView) rootView.findViewById(R.id.id_radio_iv);
		
		gushiIcon = (ImageView) rootView.findViewById(R.id.id_gushi_iv);
		
		playHistoryIcon = (ImageView)rootView.findViewById(R.id.id_play_history_iv);
		
		moreText = (TextView)rootView.findViewById(R.id.id_more_tv);
		
		this.initListeners() ;
	}

	@Override
	public void loadContent() {

		// The size is read once; an offline retry puts the same key back, which replaces the value
		// and keeps the size unchanged.
		for (int i = 0, len = pendingRetries.size(); i < len; i++) {
			loadData((String) pendingRetries.valueAt(i), pendingRetries.keyAt(i));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The requests run only when the view is first built; later calls reuse rootView without
		// reloading.
		if (rootView == null) {
			
			rootView = inflater.inflate(R.layout.fragment_main_layout, null);
			contentView = rootView ;
			
			this.initViews(rootView) ;
			
			handler.sendEmptyMessage(66);
			
		} 

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Set in onCreate so it is in place before onCreateView runs.
		statusBarBg = R.drawable.status_bar_bg;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
