/*
 * Shows one tab of paged cartoon videos for the tab id passed through newInstance. loadSubject
 * picks the page number, builds the request and stamps it with a new requestSeq. loadUrl counts
 * the request in pendingLoads and either sends it with a CartoonListCallback or, without network,
 * settles it at once. The listeners, the callback and CartoonListHandler all reach into the
 * package-private fields, so pageNo, loadingMore, hasMoreData, cartoonList and the two load
 * counters are state they share. The failure, empty and click paths use dataAccessor without a
 * null check, so setDataAccessor has to be called before those paths run.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.VideoListAdapter;
import com.allebex.tuxiaobei.app.adapter.TabDataSource;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.ui.PlayStatusReceiver;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.LoadableContainer;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import com.lidroid.xutils.http.client.HttpRequest;

public class CartoonTabFragment extends android.support.v4.app.Fragment
{
		int selectShow=1;
		
		private String url;
		Context context;
		private PlayStatusReceiver receiver=null;
		
		private int pageSize=20;//每页总条数		
		/**
		 * requestSeq grows by one per request so callbacks can tell which is the latest. subjectNo
		 * starts at 0, which loadSubject treats as nothing loaded yet. completedLoads is compared
		 * with pendingLoads to decide when the loading dialog closes.
		 */
		int requestSeq,subjectNo,completedLoads = 0,tid,pageNo=0;
		 boolean hasMoreData=true,loadingMore=false;
		
        List playList;
		ArrayList cartoonList=new ArrayList();
		VideoListAdapter adapter;
		int pendingLoads=0;
		DownloadManager downloadHelper;
		
		PullToRefreshListView pullListView;
		ListView listView;				
		/**
		 * Set by the handler after download changes and cleared by refreshAdapterIfDirty.
		 */
		boolean adapterDirty=false;
		LoadableContainer loadableContainer;
		TabDataSource dataAccessor;
	  	CartoonListHandler handler;	  	
		private View contentView;

	private void bindListeners()
	{					
		listView.setOnItemClickListener(new CartoonTabItemClickListener(this));		  
        //下拉刷新，上拉加载更多		      
        pullListView.setOnRefreshListener(new CartoonTabRefreshListener(this));
        loadableContainer.setOnLoadableClickListener(new RetryLoadListener(this));
	}	

	/**
	 * Clearing loadingMore makes the result replace the list; because the subject is unchanged,
	 * loadSubject still moves pageNo forward by one.
	 */
	final void reloadFromStart()
	{
		loadingMore=false;
		loadSubject(subjectNo);
	}

	private void initViews(View  contentView)
	{
		pullListView=(PullToRefreshListView)contentView.findViewById(R.id.id_cartoon_pull_listview);
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		listView= pullListView.getRefreshableView();
		listView.setCacheColorHint(0);
		listView.setDivider(getResources().getDrawable(R.drawable.list_line));
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		
		loadableContainer = (LoadableContainer)contentView.findViewById(R.id.id_loadable_Container);
	}
	/**
	 * Views must be found before loadSubject, whose no-network branch updates them at once, and
	 * the handler must exist before any response is posted to it.
	 */
	private void initAll(View  contentView,int tabId){
        context=getActivity();
        handler=new CartoonListHandler(this);
        downloadHelper=DownloadManager.getInstance(context);
       
        initViews(contentView);   
        bindListeners();        
        loadSubject(tabId);
    }
	private void loadUrl(String url, int requestId){
	    ((MainTabActivity) context).showLoadingDialog(context);
        // Counted before sending; the matching completedLoads increment comes from the handler,
        // from the stale-response path in the callback, or from the no-network branch below.
        pendingLoads++;
        if (NetworkUtils.isNetworkAvailable(context))
        {
            HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET,url,null,new CartoonListCallback(this,requestId));
        }
        else
        {	            
        	// Without network no request is sent, so rewinding pageNo and counting the load as
        	// done here mirrors what the callback's failure path does.
        	--pageNo;
            completedLoads++;
            
            //没有网络,且数据为空
            if(cartoonList.size()==0)
            {
	   		    loadableContainer.showNoNetwork();	   		   
	   		    dataAccessor.addTab(tid, (String)dataAccessor.getTabs().get(tid));
            }            
            ((MainTabActivity) context).dismissLoadingDialog();  
            // refreshMode decides which pull indicator to stop; mode 4 (initial load) stops
            // neither.
            if (refreshMode==5) {//下拉模式
            	pullListView.onPullDownRefreshComplete();
			}else if (refreshMode==6) {
				pullListView.onPullUpRefreshComplete();
			}       
            ((MainTabActivity) context).showNoNetworkDialog(context);
    		// An adapter is attached even with no data, so a later successful load only has to
    		// swap its items.
    		if(adapter==null)
    		{
    			adapter= new VideoListAdapter(context,cartoonList,true,selectShow);
    	       	adapter.setDownloadStates(downloadHelper.queryDownloads(selectShow,tid,2));
            	adapter.setListView(listView);
            	adapter.setSubjectNo(subjectNo);
                listView.setAdapter(adapter);	
	   		}
        }
	}
	
    public  static CartoonTabFragment  newInstance(int tid)
    {
    	Bundle bundle=new Bundle();
        bundle.putInt("tid",tid);
        CartoonTabFragment fragment=new CartoonTabFragment();
        fragment.setArguments(bundle);       
        return  fragment;
    }	

    // 4: initial load, 5: pull-down refresh, 6: pull-up load more
    int refreshMode=4;

	void loadSubject(int subjectNo)
	{
		// A new subject restarts at page 1 and clears the list, while the same subject goes to the
		// next page. Example: the first call with subject 7 sets pageNo 1, and a following
		// load-more with 7 makes it 2. A pull-down sets pageNo to 0 first, so it lands on page 1.
		if (this.subjectNo != subjectNo)
    	{
    		pageNo=1;
    		hasMoreData=true;    
    		cartoonList.clear();
    		// subjectNo 0 means no subject was shown before, so the adapter may not exist yet;
    		// setItems is called only after an earlier subject.
    		if (this.subjectNo !=0)
    		{
    			adapter.setItems(cartoonList);
    		}
    		this.subjectNo = subjectNo;
    	}
    	else 
    	{
    		pageNo++;
    	}       	      
    	
        url="https://api.appvendor.example/res/videos?pageSize="+pageSize+"&page="+pageNo+"&tid="+subjectNo;   	
        // Bumping the sequence makes the response of every earlier request stale.
        requestSeq++;
        loadUrl(url,requestSeq);
	}

	public int getPageNo() {
		return pageNo;
	}
	
	public List getCartoonList()
	{
	  return cartoonList;
	}
	
	/**
	 * Runs notifyDataSetChanged only after the handler has marked the adapter dirty, then resets
	 * the flag.
	 */
	public void refreshAdapterIfDirty() {
		if (!adapterDirty) return;
		adapter.notifyDataSetChanged(); 
		adapterDirty = false;		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		// The parent tab's detach destroys this view; coming back reuses it instead of loading again.
		if (contentView != null) {
			return contentView;
		}
		contentView= inflater.inflate(R.layout.fragment_cartoon_sub_layout, null); 
		int tabId=getArguments().getInt("tid");
        tid=tabId;
    	initAll(contentView,tabId);      
		return contentView;
	}
	
	public void setDataAccessor(TabDataSource dataAccessor)
	{
		 this.dataAccessor=dataAccessor;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

    
    
    @Override
    public void onResume() 
    {
    	super.onResume();
    	
        // Created only once; the receiver stays registered across later resumes until onDestroy
        // unregisters it.
        if (receiver == null)
        {
        	receiver =((MainTabActivity) context).createBroadcastReceiver(context,handler, "app_homeListBtn", "app_updateUI");
		}
               
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();        
    }
    

    
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the download service and unregisters the receiver, if one was created in onResume().
	    context.stopService(new Intent(context, DownloadService.class));
	    if (receiver!=null) {
	    	context.unregisterReceiver(receiver); 
		}
	}
}
