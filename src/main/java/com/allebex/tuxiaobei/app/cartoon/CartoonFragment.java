/*
 * Shows the cartoon categories as a TabLayout over a ViewPager fed by TabPagerAdapter, with
 * CartoonPageHost exposing this fragment's titles, position and flags to the adapter. The view
 * tree is built on the first onCreateView and reused after that. Each resume jumps to a tab that
 * MainTabActivity left pending, clears the pause and search flags and posts message 10, on which
 * PageRefreshHandler calls refreshPages. The listener and host classes read and write the
 * package-private fields directly.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.TabDataSource;
import com.allebex.tuxiaobei.app.adapter.TabPagerAdapter;
import com.allebex.tuxiaobei.app.model.VideoPage;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.widget.TabPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class CartoonFragment extends BaseCartoonFragment {

	/**
	 * Keys are tab ids and values are titles; SparseArray keeps keys sorted, so pages and tabs run
	 * 1, 2, 3, 8, 9, 21 rather than in insertion order, and a pager position is an index into this
	 * array.
	 */
	SparseArray tabTitles = new SparseArray() ;

	private TabLayout tabLayout;

	private ViewPager viewPager;
	
	private PageRefreshHandler handler ;

	private TabPagerAdapter pagerAdapter;
	
	private View rootView;
	
	private ImageView downloadButton;
	private ImageView searchButton;
	
	/**
	 * A pager position, not a tab id; CartoonPageChangeListener and onResume keep it current.
	 */
	int currentTab = 0 ;
	
	boolean returningFromSearch = false ;
	
	private TabDataSource pageHost = new CartoonPageHost(this) ;
	
	boolean paused = false ;
	
	private void initListeners() {

		View.OnClickListener listener = new CartoonButtonListener(this);
		downloadButton.setOnClickListener(listener);
		searchButton.setOnClickListener(listener);

		viewPager.addOnPageChangeListener(new CartoonPageChangeListener(this));
	}

	
	/**
	 * Every pager fragment must be a CartoonTabFragment, or the cast throws.
	 */
	final void refreshPages() {
		SparseArray fragments = pagerAdapter.getFragments();
		for (int index = 0; index < fragments.size(); index++) {
			CartoonTabFragment frag = (CartoonTabFragment) fragments.valueAt(index);
			frag.refreshAdapterIfDirty();
		}
	}

	/**
	 * Makes one VideoPage per fragment the adapter holds; setTotal receives the key the fragment
	 * is stored under, and the title is read from tabTitles with that same key, so a fragment
	 * under key 8 gets the id-8 title.
	 */
	final List buildTabList() {

		List list = new ArrayList();
		SparseArray fragments = pagerAdapter.getFragments();
		for (int index = 0; index < fragments.size(); index++) {
			CartoonTabFragment frag = (CartoonTabFragment) fragments.valueAt(index);
			VideoPage page = new VideoPage();
			page.setPage(frag.getPageNo());
			page.setItems(frag.getCartoonList());
			page.setTotal(fragments.keyAt(index));
			page.setTitle((String) tabTitles.get(fragments.keyAt(index)));
			list.add(page);
		}
		return list;
	}
	

	private void initViews(View view) {

		handler = new PageRefreshHandler(this) ;
		
		Resources resources = getActivity().getResources();
		tabTitles.put(1, resources.getString(R.string.tab_erge));
		tabTitles.put(2, resources.getString(R.string.tab_story));
		tabTitles.put(9, resources.getString(R.string.str_english));
		tabTitles.put(21, resources.getString(R.string.str_study_num));
		tabTitles.put(8, resources.getString(R.string.str_ten_why));
		tabTitles.put(3, resources.getString(R.string.tab_gushi));

		tabLayout = (TabLayout) view.findViewById(R.id.tabs);
		for (int i = 0; i < tabTitles.size(); i++) {
			if (i == 0) {
				tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.valueAt(i)), true);
			} else {
				tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.valueAt(i)), false);
			}
		}
		
		downloadButton = (ImageView)view.findViewById(R.id.id_cartoon_download);
		searchButton = (ImageView)view.findViewById(R.id.id_cartoon_search);

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		
		// A limit of 6 keeps up to six pages on each side of the selected one, so all six tabs
		// stay alive while switching.
		viewPager.setOffscreenPageLimit(6);

		viewPager.setPageTransformer(true,new TabPageTransformer());
		pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager(), tabTitles, "cartoon",pageHost);
		viewPager.setAdapter(pagerAdapter);

		// Linked after setAdapter so tab taps move the pager and swipes move the tab indicator.
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void loadContent() {
		
		pagerAdapter.notifyDataSetChanged() ;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState) ;

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_cartoon_layout, null);
			contentView = rootView ;
			initViews(rootView);
			initListeners();
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，防止发生这个rootView已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 有待切換的 tab 時, 轉到該 tab
			String tabLabel = ((MainTabActivity) getActivity()).getPendingTab();
			if (null != tabLabel && tabLabel.length() != 0) {
				// The label is matched by equals; no match keeps the current tab.
				int index = -1;
				// The loop keeps the last match, so with duplicate titles the later tab wins; a
				// pending title equal to the id-8 title gives index 3.
				for (int i = 0; i < tabTitles.size(); i++) {
					if (tabLabel.equals(tabTitles.valueAt(i))) {
						index = i;
					}
				}
				if (index != -1) {
					viewPager.setCurrentItem(index);
				}
				((MainTabActivity) getActivity()).setPendingTab(null);
				if (index != -1) {
					// Also set directly, since selecting the page already shown may fire no
					// page-change callback.
					this.currentTab = index ;
				}
			}
			
		paused = false ;
		returningFromSearch = false ;

		// The refresh runs later from the message queue, after onResume has returned.
		handler.sendEmptyMessage(10);
	}

	@Override
	public void onPause() {
		
		super.onPause();
		paused = true;
	}

}
