/*
 * Loads a list of apps for one tab and shows it in a ListView inside a LoadableContainer.
 * newInstance stores a flag in the arguments. onCreateView reads that flag once and caches the
 * inflated view. initialize then finds the views, binds the click and reload listeners, picks the
 * request URL from the flag and starts the first loadPage. Every loadPage call raises requestCount
 * and shows the host's loading dialog. It then either sends a GET whose reply goes to an
 * ItemListCallback, or takes the offline path at once. The host activity must be a
 * MainTabActivity, because loadPage casts the context to it.
 */
package com.allebex.tuxiaobei.app.cartoon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.TabDataSource;
import com.allebex.tuxiaobei.app.ui.MainTabActivity;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.LoadableContainer;

import java.util.ArrayList;
import com.lidroid.xutils.http.client.HttpRequest;

public class AppListFragment extends android.support.v4.app.Fragment {
	ListView listView;
	TabDataSource adapter;
	/**
	 * flag is read from the arguments; in initialize, 2 and 3 each select a request URL.
	 */
	int completedRequests = 0, flag;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	Context context;
	LoadableContainer loadableContainer;
	/**
	 * Created in initialize() with this fragment as its owner.
	 */
	LoadResultHandler handler;

	/**
	 * Rows loaded so far; the offline path only checks whether it is empty.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Raised by every loadPage call, before the network check, whether or not a request is sent.
	 */
	int requestCount = 0;
	private String url;
	private View mainView;

	private void initViews(View rootView) {

		listView = (ListView) rootView.findViewById(R.id.id_top_app_Listview);
		loadableContainer = (LoadableContainer) rootView.findViewById(R.id.id_loadable_Container);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new WebLinkClickListener(this));
		loadableContainer.setOnLoadableClickListener(new ReloadListener(this));
	}

	/**
	 * Repeats the request with the URL chosen at creation. ReloadListener receives this fragment
	 * when the container's reload click is bound.
	 */
	final void reload() {
		loadPage(url);
	}

	/**
	 * The order matters: context must be set before loadPage casts it, and the views must be found
	 * before bindListeners and before the offline path touches loadableContainer.
	 */
	private void initialize(View rootView, int flag) {
		context = getActivity();
		handler = new LoadResultHandler(this);
		initViews(rootView);
		bindListeners();
		if (flag == 2) {
			url = "https://api.tuxiaobei.com/v2/apps/list?platform=android&orderBy=top";
		} else if (flag == 3) {
			url = "https://api.tuxiaobei.com/v2/apps/list?platform=android";
		}
		loadPage(url);

	}

	/**
	 * Fragment arguments are kept by the framework when it recreates the fragment, so the flag is
	 * not lost.
	 */
	public static AppListFragment newInstance(int flag) {
		Bundle mBundle = new Bundle();
		mBundle.putInt("flag", flag);
		AppListFragment fragment = new AppListFragment();
		fragment.setArguments(mBundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent tab's detach destroys this view; coming back reuses it instead of loading again.
		if (mainView != null) {
			return mainView;
		}
		mainView = inflater.inflate(R.layout.fragment_application_sub_layout, null);
		// getArguments() is non-null only for an instance made by newInstance.
		flag = getArguments().getInt("flag");
		initialize(mainView, flag);
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focus is requested again on every onResume() call.
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.requestFocus();
	}

	/**
	 * Shows the dialog before choosing a path, so the offline branch has to dismiss it itself.
	 */
	private void loadPage(String pageUrl) {
		((MainTabActivity) context).showLoadingDialog(context);
		requestCount++;
		if (NetworkUtils.isNetworkAvailable(context)) {
			HttpClientProvider.getClient().send(HttpRequest.HttpMethod.GET, pageUrl, null, new ItemListCallback(this));
		} else {
			// The offline path raises completedRequests, though no request was made.
			completedRequests++;
			// The no-network state replaces the container only when nothing is loaded yet; rows
			// already shown stay, and just the dialog appears.
			if (items.size() == 0) {
				loadableContainer.showNoNetwork();
				adapter.addTab(flag, (String) adapter.getTabs().get(flag));
			}
			((MainTabActivity) context).dismissLoadingDialog();
			((MainTabActivity) context).showNoNetworkDialog(context);
		}
	}

	/**
	 * Must be called before onCreateView(), because the offline path in loadPage uses the adapter.
	 */
	public void setAdapter(TabDataSource adapter) {
		this.adapter = adapter;
	}

}
