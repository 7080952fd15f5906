/*
 * Hosts four fragment tabs on a FragmentTabHost, built from the parallel arrays tabTitles,
 * tabClasses and tabIcons indexed by position. onCreate binds the host, attaches the tab-change
 * listener, builds the tabs, then posts messages 0 and 10 to MainTabHandler. Back needs two
 * presses within 2 seconds to exit, and the second kills the process. pendingTab holds a tab title
 * stored by showTab or setPendingTab and read back through getPendingTab.
 */
package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.cartoon.ApplicationFragment;
import com.allebex.tuxiaobei.app.cartoon.CartoonFragment;
import com.allebex.tuxiaobei.app.cartoon.HomeFragment;
import com.allebex.tuxiaobei.app.cartoon.SettingsFragment;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.util.PromoteReporter;

import java.util.Timer;

public class MainTabActivity extends BaseActivity{
	
	String pendingTab;
	FragmentTabHost tabHost;
	private LayoutInflater inflater;
	private MainTabHandler mainHandler;
	/**
	 * The three arrays must have the same length and order: setupTabs loops over tabClasses.length
	 * and indexes the other two with the same i.
	 */
	String[] tabTitles = {"乐乐宝", "动画", "应用", "我的"};
	private Class[] tabClasses = 
		new Class[] {
			HomeFragment.class,
			CartoonFragment.class,
			ApplicationFragment.class,
			SettingsFragment.class
			};
       
	private int[] tabIcons =
		new int[] {R.drawable.tab_main_btn_selector,
			R.drawable.tab_cartoon_btn_selector,
			R.drawable.tab_application_btn_selector,
			R.drawable.tab_personal_btn_selector};

	private String pageName = "LelebaoAppHome";
	
	boolean exitPending = false;
	
	/**
	 * Uses inflater, which setupTabs assigns before its first call.
	 */
	private View createTabView(int position) {
		View view = inflater.inflate(R.layout.tab_item_view, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
		imageview.setImageResource(tabIcons[position]);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		textview.setText(tabTitles[position]);
		return view;
	}
   @SuppressLint("InlinedApi")
private void setupTabs() {
		this.inflater = LayoutInflater.from(this);
		
		// setup must come before any addTab.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.getTabWidget().setDividerDrawable(null);

		final int total = tabClasses.length;
		for (int i = 0; i < total; i++) {
			// The indicator view is the tab widget's child i once added.
			View tabView = createTabView(i);
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(tabView);
			tabHost.addTab(tabSpec, tabClasses[i], null);
			// Each indicator view also gets its own click listener holding its index.
			tabView.setOnClickListener(new MainTabClickListener(this, i));
			
		}
		
		// Makes the tab widget exactly as tall as the tab host's layout height.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabHost.getTabWidget().getLayoutParams();
		lp.height = tabHost.getLayoutParams().height;
	}
   private void handleBackPress() {
		// The first press sets exitPending, shows a toast and schedules ResetFlagTimerTask after
		// 2000 ms. A second press before that ends the session in StatsAgent, finishes and kills
		// the process.
		if (!exitPending) {
			this.exitPending = true;
			NetworkUtils.showToast(context, R.string.exit_toast);
			Timer timer = new Timer();
			timer.schedule(new ResetFlagTimerTask(this), 2000);
		} else {
			StatsAgent.onKillProcess(context);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

    /**
     * Stores the title, then always switches to index 1, the CartoonFragment tab.
     */
    public void showTab(String title) {
		pendingTab = title;
		tabHost.setCurrentTab(1);
	}

	public void setPendingTab(String tabTitle){
    	MainTabActivity.this.pendingTab=tabTitle;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
			// Both down and up events for back are consumed, but only the down event
			// counts, so one press is handled once.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				handleBackPress();
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
    
    protected void bindViews() {
    	tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
    }

	protected void bindListeners() {
		 tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
	}

	/**
	 * bindViews must run first, because the listener and the tab setup both use tabHost.
	 */
	protected void initViews() {
		bindViews();
		bindListeners();
		setupTabs();
	}
   
	public String getPendingTab(){
		return pendingTab;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_activity);
		mainHandler = new MainTabHandler(this);
		initViews();
        mainHandler.sendEmptyMessage(0);
        // Clears finished rows that never got their completed flag.
        mainHandler.sendEmptyMessage(10);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // Stops the download service when this activity is destroyed.
	    Intent it = new Intent(context,DownloadService.class);				
		context.stopService(it);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPageEnd(pageName);
		StatsAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
      StatsAgent.onPageStart(pageName);
      StatsAgent.onResume(this);
      PromoteReporter.reportStatus(context,"1", "");
	}
}
