/*
 * Home screen that shows a paged list of content in one of two modes (babyMode 1 from the watch
 * tab, 2 from the listen tab) and one of three categories (song, story, poetry buttons), with a
 * strip of topic labels in the list header. onCreate runs in a fixed order: it fetches two links,
 * measures sizes, binds views, then builds the adapter and simulates a click on the song button,
 * which sends the first topic and list requests, and only then attaches listeners. The fields
 * babyMode, categoryIndex, curPage, loadMode, isLoadMore and hasMore are shared state that decides
 * which URL is built and how a load ends. The back key sends the task to the background, and
 * onDestroy stops DownloadService.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.TuxiaobeiApplication;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.download.DownloadMaps;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.CourseInfo;
import com.allebex.tuxiaobei.app.model.DownloadItem;
import com.allebex.tuxiaobei.app.update.AppUpdater;
import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.app.util.ImageLoaderHelper;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.util.PromoteReporter;
import com.allebex.tuxiaobei.app.widget.banner.AutoViewPagerLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements OnClickListener
{
	private ImageView searchButton;
	private ImageView downloadButton;
	private Button    songButton;
	private Button    storyButton;
	private Button    poetryButton;	
	ImageView         recommendButton;
	ImageView         mallButton;
	ImageView         spreadImage;
	FrameLayout       spreadLayout;
	int               typeCode;
	private ImageView settingButton;
	
	private HttpHelper client;
	private String requestUrl;
	/**
	 * Receives message 2 when building the topic request throws and message 3 when building the
	 * list request throws; onResume also passes it to the broadcast receiver.
	 */
	Handler uiHandler = new HomeMessageHandler(this);
	private View headerView;
	public static  String spreadText,spreadUrl;
	private FrameLayout babyWatchLayout;
	private FrameLayout babyListenLayout;
	private RelativeLayout titleLayout;
	private ListView  contentListView;
	DownloadListAdapter adapter;
	private TextView titleArrow;
	private int marginPx, iconWidth, labelSpace;
	private int labelTextSize;
	private LinearLayout topicLayout;
	/**
	 * Replaced in loadData by the flagged downloads read from dataStore, then handed to the
	 * adapter.
	 */
	List cachedList = new ArrayList();
	DownloadDao dataStore;
	Bitmap coverBitmap;
	PullToRefreshListView refreshListView;
	private LinearLayout noNetworkLayout;
	LinearLayout noDataLayout;
	private Button noNetworkReloadButton;
	private Button noDataReloadButton;
	String bannerUrl;
	private final String pageName = "LelebaoHome";
	/**
	 * Backing list for the adapter; every category switch clears it in place and re-sets it on the
	 * adapter before reloading.
	 */
	ArrayList items = new ArrayList();

	private PlayStatusReceiver updateReceiver = null;
	/**
	 * Reset to 1 on every category switch and sent as curPage in the list request.
	 */
	int curPage = 1;
	boolean hasMore = true;
	boolean isLoadMore = false;
	int categoryIndex = 0;
	/**
	 * Selects how loadListPage reacts: 4 (initial or category load) and 6 show the loading dialog,
	 * 5 ends a pull-down refresh and 6 ends a pull-up refresh when offline, and any other value
	 * clears the list and shows the no-network placeholder.
	 */
	int loadMode = 4;
	List labelList = new ArrayList();
	
	/**
	 * Builds one topic label with the small label icon on its left, sized in pixels from
	 * labelTextSize, and gives its click listener the category id and text.
	 */
	private void addLabel(String labelText,int categoryId,LayoutParams param){
		TextView topicLabel = new TextView(context);
		topicLabel.setText(labelText);
		topicLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
		topicLabel.setTextColor(getResources().getColor(R.color.black));
		topicLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_small_label, 0, 0, 0);
		topicLabel.setOnClickListener(new TopicContentClickListener(this,categoryId, labelText));
		this.topicLayout.addView(topicLabel,param);
	}
	
	/**
	 * The loader result goes to HomeImageLoadListener, which receives this activity.
	 */
	void loadBannerImage(final String imageUrl) {
		     ImageLoaderHelper.loadImage(imageUrl, new HomeImageLoadListener(this));
	}
	
	/**
	 * 加载专题列表数据 
	 */
   private void loadTopicList(final int categoryId){
	   // Offline, no request is sent and nothing is reported. babyMode 1 maps category 0, 1, 2 to
	   // ty 1, 2, 3; babyMode 2 maps them to typeid 21, 23, 22.
	   String url = null;
	   boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
		try{
			if(isNetworkAvailable){
				if(babyMode == 1){
				  url = "https://app.lelebao.example/action/app-txb-ztlist.php?ty="+(categoryId+1);
				  }else if(babyMode == 2){
				  // Story and poetry swap in listen mode: category 1 gives 21+1+1 = 23 and
				  // category 2 gives 21+2-1 = 22.
				  int type = categoryId+21;
				  if(categoryId == 1){
					  type+=1;
				  }else if(categoryId == 2){
					  type-=1;
				  }
				  url = "https://app.lelebao.example/action/app-txb-music.php?action=zt&typeid="+type;
			 }
			  client.get(url,null,new VideoListJsonHandler(this));
			}
		 }catch (Exception e) {
			// Reports the failure to the UI thread as message 2.
			uiHandler.sendEmptyMessage(2);
			e.printStackTrace();
		}
			
	}
	
	/**
	 * Hides both placeholders first, so a leftover no-data or no-network view never shows over a
	 * new load. Example: listen mode, category 1, page 1 requests
	 * action=listcont&pageNo=10&curPage=1&typeid=23.
	 */
	final void loadListPage(int categoryId) {
		 
		 NetworkUtils.hideView(noDataLayout);
		 NetworkUtils.hideView(noNetworkLayout);
		 if(loadMode == 4 || loadMode == 6){
			 showLoadingDialog(context);
		 }else{
			 dismissLoadingDialog();
		 }
		 
		 boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
		 if(isNetworkAvailable){
		     try {
		    	if(babyMode == 1){
		    		requestUrl = "https://app.lelebao.example/action/app-txb-getlist.php?pageNo=10"+
		    		"&curPage="+curPage+"&act=1&typeid="+(categoryId+1);
			    }else if(babyMode == 2){
			    	 int type = categoryId+21;
			    	 if(categoryId == 1){
						  type+=1;
					}else if(categoryId == 2){
						  type-=1;
					 }
		    		 requestUrl = "https://app.lelebao.example/action/app-txb-music.php?action=listcont&pageNo=10"+
		    		 "&curPage="+curPage+"&typeid="+type;
			    }
			     client.get(requestUrl, null, new VideoPageJsonHandler(this));
			   } catch (Exception e) {
				 e.printStackTrace();
				 // A failure while building or sending the request is reported as message 3.
				 uiHandler.sendEmptyMessage(3);
			}
		}else{
			  // Offline: a pull refresh only ends its animation and shows a dialog, keeping the
			  // items already shown; any other mode empties the list and shows the no-network
			  // view. Every offline case ends with the same toast.
			  dismissLoadingDialog();
			  if(loadMode == 5){
				 refreshListView.onPullDownRefreshComplete();
				 showNoNetworkDialog(context);
			 }else if(loadMode == 6){
				 refreshListView.onPullUpRefreshComplete();
				 showNoNetworkDialog(context);
			 }else{
				 items.clear();
				 adapter.setItems(items);
				 adapter.notifyDataSetChanged();
				 NetworkUtils.hideView(noDataLayout);
				 NetworkUtils.showView(noNetworkLayout);
			 }
			 showToastRes(R.string.network_error_tips);
		 }
	 }

	/**
	 * Requests link number 2; errors are only printed.
	 */
	private void loadBannerLink() {
		 try {
			client.get("https://app.lelebao.example/action/app-general-getsinglelink.php?no=2", null, new BannerJsonHandler(this));
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	/**
	 * Converts the label sizes to pixels once; fillLabels depends on these values. labelSpace
	 * reserves two 18sp widths plus the arrow drawable's width at the end of the strip.
	 */
	private void initDimensions(){
	   
	   this.marginPx = DensityUtil.dip2px(context, 5f);
	   this.iconWidth = DensityUtil.getDrawableWidth(context, R.drawable.icon_small_label);
	   this.labelTextSize = DensityUtil.spToPx(context, 15f);
	   this.labelSpace = DensityUtil.spToPx(context, 18f) *2 + DensityUtil.getDrawableWidth(context, R.drawable.next_grey_upgrade);
	}
	
   /**
    * 绘制专题标签
    */
   final void fillLabels(){
	   // Estimates each label's width as icon + margin + characters × text size and keeps adding
	   // labels while the running total fits screenWidth. Every label except the last must also
	   // leave otherWidth free for the arrow; the last only has to fit. The first label that fails
	   // shows the arrow and stops the loop. With an empty labelList the loop never runs and the
	   // arrow keeps its previous visibility.
	   topicLayout.removeAllViews();
	   int otherWidth=labelSpace + marginPx;
	   int size = labelList.size();
	   int tmpWidth=0;
	   LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	   lp.setMargins(this.marginPx,0,0,0);
	   for(int i=0;i<size;i++){
		   CourseInfo ci = (CourseInfo) labelList.get(i);
		   tmpWidth += this.iconWidth + this.marginPx;
		   int nameLength = ci.getName().length();
		   // Example: screenWidth 1080, icon 30, margin 15, text 45, otherWidth 135,
		   // four-character names: each label adds 225, so four fit (900+135 = 1035) and the fifth
		   // (1125) shows the arrow.
		   tmpWidth += (nameLength*labelTextSize);
		   if(i== (size-1)){
			   if(tmpWidth > screenWidth){
				   this.titleArrow .setVisibility(View.VISIBLE);
				   break;
			   }else{
				   addLabel(ci.getName(),ci.getSubjectNo(), lp);
				   // The arrow is hidden only when the last label also leaves room for the
				   // reserve; otherwise it keeps whatever visibility it had.
				   if((tmpWidth+otherWidth) <= screenWidth){
				       this.titleArrow.setVisibility(View.GONE);
					}
			   }
		   }else{
			   if((tmpWidth+otherWidth) > screenWidth){
				 this.titleArrow.setVisibility(View.VISIBLE);
				 break;
			    }else{
				   addLabel(ci.getName(),ci.getSubjectNo(), lp);
			     }  
		   }
	   }
	 }
   
   private void resetDownloadingTasks(){
		
		DownloadManager downloadManager = DownloadManager.getInstance(context);
		// Rewrites every pending item in state 2 to state 4, both in the shared
		// DownloadMaps.stateMap and through the manager, so the two stay in agreement.
		ArrayList<DownloadItem> downloadItems = (ArrayList<DownloadItem>) downloadManager.getPendingDownloads(-1);
		for(DownloadItem item:downloadItems){
			int videoId = item.getVideo().getVideoId();
			int state = item.getState();
			if(state == 2){
				DownloadMaps.stateMap.put(videoId, 4);
				downloadManager.updateState(videoId, 4);
			}
		}
	}
	
	private void setupExtras(){
	  }

	/**
	 * Requests link number 3, handled by HomeInfoJsonHandler; it runs in onCreate before the views
	 * are bound.
	 */
	private void loadSpreadLink(){
		client.get("https://app.lelebao.example/action/app-general-getsinglelink.php?no=3", null, new HomeInfoJsonHandler(this));
	}
	 
	/**
	 * Binds every view used later. It must run before bindListeners and
	 * loadData, which dereference these fields.
	 */
	protected void bindViews() {
		
	     downloadButton = (ImageView) findViewById(R.id.iv_btn_download);
	     settingButton = (ImageView) findViewById(R.id.iv_btn_setting);
	     searchButton = (ImageView) findViewById(R.id.iv_btn_search);
	     refreshListView = (PullToRefreshListView) findViewById(R.id.homeListview);
	     refreshListView.setPullLoadEnabled(false);
	     refreshListView.setScrollLoadEnabled(true);
	     contentListView = refreshListView.getRefreshableView();
		 contentListView.setCacheColorHint(0);
		 contentListView.setDivider(getResources().getDrawable(R.drawable.list_line));
		 contentListView.setDividerHeight(1);
	     contentListView.setHeaderDividersEnabled(false);
	     contentListView.setFooterDividersEnabled(false);
		 // Header views are looked up through headerView because the inflated header is not part
		 // of the content view.
		 headerView = this.getLayoutInflater().inflate(R.layout.view_home, null);
		 // A header is added only while no adapter is set; loadData sets the adapter afterwards,
		 // so on the first pass the header is added before setAdapter.
		 if(contentListView.getAdapter()==null){
		    contentListView.addHeaderView(headerView); 
		  }
		 songButton = (Button) findViewById(R.id.id_btn_song);
		 storyButton = (Button) findViewById(R.id.id_btn_story);		 
		 poetryButton = (Button) findViewById(R.id.id_btn_poetry);
		 
		 babyWatchLayout = (FrameLayout) findViewById(R.id.ly_baby_watch);
		 babyListenLayout = (FrameLayout) findViewById(R.id.ly_baby_listen);
	     titleLayout =  (RelativeLayout) headerView.findViewById(R.id.ly_tab_title);
		 titleArrow = (TextView) headerView.findViewById(R.id.iv_tab_title_arrow);
		 
		 noNetworkLayout = (LinearLayout) headerView.findViewById(R.id.ly_network_noconnect);
		 noDataLayout = (LinearLayout) headerView.findViewById(R.id.ly_nodata);
		 noNetworkReloadButton = (Button) headerView.findViewById(R.id.btn_network_noconnect_reload);
		 noDataReloadButton = (Button)headerView.findViewById(R.id.btn_nodata_reload);
		 
		 topicLayout = (LinearLayout) headerView.findViewById(R.id.id_topicTitle);
		 recommendButton = (ImageView) findViewById(R.id.iv_btn_recommend);
		 mallButton = (ImageView) findViewById(R.id.iv_btn_mall);
		 spreadImage = (ImageView) findViewById(R.id.iv_spread);
		 spreadLayout = (FrameLayout) findViewById(R.id.id_spread_ly);
		 bannerLayout = (AutoViewPagerLayout) findViewById(R.id.adParentLayout);
	}

	/**
	 * Runs after loadData in onCreate, so the initial simulated song click happens before any
	 * listener is attached. The reload buttons are null-checked before use.
	 */
	protected void bindListeners() {
	
		 downloadButton.setOnClickListener(new DownloadClickListener(this));
		 settingButton.setOnClickListener(new SettingClickListener(this));
		 songButton.setOnClickListener(this);
		 storyButton.setOnClickListener(this);		
		 poetryButton.setOnClickListener(this);
		 babyWatchLayout.setOnClickListener(this);
		 babyListenLayout.setOnClickListener(this);
		 titleLayout.setOnClickListener(new TopicListClickListener(this));
		 spreadLayout.setOnClickListener(new BannerLinkClickListener(this));
		 if(noNetworkReloadButton != null){
		    noNetworkReloadButton.setOnClickListener(new ReloadClickListener(this));
		 }
		 if(noDataReloadButton != null){
		    noDataReloadButton.setOnClickListener(new RetryClickListener(this));
		 }
		 refreshListView.setOnRefreshListener(new PullRefreshListener(this));
		 searchButton.setOnClickListener(new HomeSearchClickListener(this));
		 contentListView.setOnItemClickListener(new HomeItemClickListener(this));
		 recommendButton.setOnClickListener(new RecommendClickListener(this));
		 mallButton.setOnClickListener(new MallClickListener(this));
	}

	/**
	 * The adapter must exist before onClick runs, since onClick calls it. The closing
	 * onClick(songButton) loads category 0 in the mode onCreate set.
	 */
	protected void loadData() {
		
		cachedList = dataStore.getFlaggedDownloads();
		resetDownloadingTasks();
		adapter = new DownloadListAdapter(getResources(), context, dataStore,true,contentListView);
		adapter.setItems(items);
		adapter.setDownloadList(cachedList);
		adapter.setCurrentTab(babyMode);
		contentListView.setAdapter(adapter);
		onClick(songButton);
	}

	/**
	 * 0 until onCreate sets 1; onClick sets 1 for the watch tab and 2 for the listen tab.
	 */
	int babyMode = 0;
	 
	 @Override
	 public void onClick(View v) {
		 
		 int resId = v.getId();
		 // A mode switch restyles both tabs (child 0 is used as the TextView, child 1 as the
		 // ImageView) and relabels the poetry button. It then rewrites resId to the song id, so
		 // the code below reloads category 0 in the new mode.
		 if(resId == R.id.ly_baby_watch || resId ==R.id.ly_baby_listen){
		   babyMode = resId == R.id.ly_baby_watch ? 1 : 2;
		   
		   TextView watch_text = (TextView) babyWatchLayout.getChildAt(0);
		   TextView listen_text = (TextView) babyListenLayout.getChildAt(0);
		   ImageView watchIcon = (ImageView)babyWatchLayout.getChildAt(1);
		   ImageView listenIcon = (ImageView)babyListenLayout.getChildAt(1);
		   
		   watch_text.setCompoundDrawablesWithIntrinsicBounds(resId == R.id.ly_baby_watch ? R.drawable.icon_baby_watch_select : R.drawable.icon_baby_watch_notselect, 0, 0, 0);
		   listen_text.setCompoundDrawablesWithIntrinsicBounds(resId== R.id.ly_baby_watch ? R.drawable.icon_baby_listen_notselect : R.drawable.icon_baby_listen_select, 0, 0, 0);
		   watch_text.setTextColor(getResources().getColor((resId == R.id.ly_baby_watch) ? R.color.white : R.color.selectWord));
		   listen_text.setTextColor(getResources().getColor((resId == R.id.ly_baby_watch) ? R.color.selectWord : R.color.white));
		   watchIcon.setVisibility(resId==R.id.ly_baby_watch ? View.VISIBLE:View.GONE);
		   listenIcon.setVisibility(resId==R.id.ly_baby_watch ? View.GONE:View.VISIBLE);
		   poetryButton.setText((resId==R.id.ly_baby_watch) ? R.string.tab_gushi : R.string.tab_langsong);
		   adapter.setCurrentTab(babyMode);
		   resId = R.id.id_btn_song;
		 }
	 
		 
		 // If the previous list ended, hasMore is set back to true and the footer is reset.
		 // Whichever refresh animation was running is then ended, so a category switch never
		 // leaves a spinner behind.
		 if(resId == R.id.id_btn_song || resId == R.id.id_btn_story || resId ==R.id.id_btn_poetry){
			 if(!hasMore){
				 hasMore = !hasMore;
				 refreshListView.getFooterLoadingLayout().setState(LoadingLayoutState.RESET); 
			 }
			 if(isLoadMore){
			   refreshListView.onPullUpRefreshComplete();  
			 }else{
				 refreshListView.onPullDownRefreshComplete();  
			 }
			 refreshListView.setHasMoreData(hasMore);  
		 }
		 
		 // Each case highlights its own button, resets paging and clears the items, then requests
		 // the topic list and the first page. typeCode is the sum of the two indexes, e.g. listen
		 // mode (2) with story (1) gives 3.
		 switch (resId) {
		case R.id.id_btn_song:
			songButton.setBackgroundResource(R.drawable.icon_button_select);
			songButton.setTextColor(getResources().getColor(R.color.white));
			storyButton.setBackgroundResource(R.drawable.icon_button_notselect);
			storyButton.setTextColor(getResources().getColor(R.color.blue));
			poetryButton.setBackgroundResource(R.drawable.icon_button_notselect);
			poetryButton.setTextColor(getResources().getColor(R.color.blue));
			
			categoryIndex = 0;
			loadMode = 4;
			isLoadMore = false;
			curPage=1;
			items.clear();
			typeCode = babyMode + categoryIndex;
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			loadTopicList(categoryIndex);
			loadListPage(categoryIndex);
			break;
			
		case R.id.id_btn_story:
			songButton.setBackgroundResource(R.drawable.icon_button_notselect);
			songButton.setTextColor(getResources().getColor(R.color.blue));
			storyButton.setBackgroundResource(R.drawable.icon_button_select);
			storyButton.setTextColor(getResources().getColor(R.color.white));
			poetryButton.setBackgroundResource(R.drawable.icon_button_notselect);
			poetryButton.setTextColor(getResources().getColor(R.color.blue));
			categoryIndex = 1;
			loadMode = 4;
			isLoadMore = false;
			curPage=1;
			items.clear();
			typeCode = babyMode + categoryIndex;
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			loadTopicList(categoryIndex);
			loadListPage(categoryIndex);
			break;
			
		case R.id.id_btn_poetry:
			songButton.setBackgroundResource(R.drawable.icon_button_notselect);
			songButton.setTextColor(getResources().getColor(R.color.blue));
			storyButton.setBackgroundResource(R.drawable.icon_button_notselect);
			storyButton.setTextColor(getResources().getColor(R.color.blue));
			poetryButton.setBackgroundResource(R.drawable.icon_button_select);
			poetryButton.setTextColor(getResources().getColor(R.color.white));
			categoryIndex = 2;
			loadMode = 4;
			isLoadMore = false;
			curPage=1;
			items.clear();
			typeCode = babyMode + categoryIndex;
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			loadTopicList(categoryIndex);
			loadListPage(categoryIndex);
			break;
					
		default:
			break;
		}
	 }
	     @Override
	   public void onCreate(Bundle savedInstanceState) {
			// babyMode is set before super.onCreate. dataStore and client must be assigned before
			// the link requests and loadData, and bindViews must run before loadData and
			// bindListeners, which use its fields.
			babyMode = 1;
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_home_activity);
			dataStore = DownloadDao.getInstance(context);
			client = HttpHelper.getInstance();
			loadSpreadLink();
			coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover);
			loadBannerLink();
			initDimensions();
			bindViews();
			loadData();
			bindListeners();
			setupExtras();
		// The update check runs only when the auto-update setting is on.
		if (TuxiaobeiApplication.settings.isAutoUpdate()) {
			AppUpdater update = new AppUpdater(this);
			update.checkUpdate();   //检查更新
		}
		}

	@Override
	protected void onDestroy() {
		
		    super.onDestroy();
		    // Stops the download service with the activity and unregisters the receiver only if
		    // onResume created one.
		    Intent intent = new Intent(this,DownloadService.class);
			stopService(intent);
			if(updateReceiver != null)
			   unregisterReceiver(updateReceiver);
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean handled=true;
		// Back moves the task to the background instead of finishing; any other key gets the
		// default handling.
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
			moveTaskToBack(true);
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPageEnd(pageName);
		StatsAgent.onPause(this);
		// The banner is hidden on every pause and shown again on resume only while
		// firstLaunchNotice is set.
		NetworkUtils.hideView(bannerLayout);
	}
	@Override
	public void onResume() {
		super.onResume();
		if (TuxiaobeiApplication.firstLaunchNotice) {
			NetworkUtils.showView(bannerLayout);
		}
		
		// The receiver is created on the first resume only, so later resumes reuse it; it is built
		// with two action names and uiHandler.
		if (updateReceiver == null) {
			updateReceiver = createBroadcastReceiver(
			context, uiHandler, "app_homeListBtn",
			"app_updateUI");
		}
        StatsAgent.onPageStart(pageName);
        StatsAgent.onResume(this);
        PromoteReporter.reportStatus(this,"1", "");
	}
}
