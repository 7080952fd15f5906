/*
 * Runs the older search screen against the server that AppHost.server() starts, with Wi-Fi
 * reported as connected. Each test reaches the screen as the app does, through the home screen's
 * search button or an intent carrying a "tab" index. It then drives the keyword box and reads the
 * two pager pages through the helpers below. The download test depends on AppHost.resetDownloads()
 * in setUp. Without it, a row could reflect download state kept from an earlier test's
 * application.
 */
package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.ui.search.PageListAdapter;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older search screen, reached from the older home screen's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		// The download singletons keep the DB of an earlier test's application.
		AppHost.resetDownloads();
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	/** The intent HomeSearchClickListener builds on the home screen, with its category index. */
	private SearchActivity open(int categoryIndex) {
		Intent intent = new Intent(app, SearchActivity.class);
		intent.putExtra("tab", categoryIndex);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/** Page 0 (video) or 1 (music) of the search pager. */
	private static View page(SearchActivity a, int index) {
		// The adapter's pages list holds one root view per pager page, indexed the same as the
		// pager.
		return (View) ((PageListAdapter) ((ViewPager) a.findViewById(R.id.vPager)).getAdapter()).pages.get(index);
	}

	private static PullToRefreshListView refresh(SearchActivity a, int index) {
		return (PullToRefreshListView) page(a, index).findViewById(R.id.viewSearchResultListView);
	}

	/** The titles of a page's result rows. */
	private static List<String> titles(SearchActivity a, int index) {
		ListView list = refresh(a, index).getRefreshableView();
		List<String> out = new ArrayList<>();
		// Rows run up to the adapter count minus the footer count. The pull-to-refresh footer is
		// the trailing adapter entry and is not a VideoItem, so the cast would fail on it.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(((VideoItem) list.getAdapter().getItem(i)).getTitle());
		}
		return out;
	}

	private static void search(SearchActivity a, String keyword) {
		((EditText) a.findViewById(R.id.etSearch)).setText(keyword);
		a.findViewById(R.id.btnSearch).performClick();
	}

	/** The view under root that shows the text. */
	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// The instanceof test sits in the loop condition, so a leaf view skips the loop and falls
		// through to null. The search is depth-first and returns the first match in child order.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theHomeScreensSearchButtonOpensItWithHotwordsAndATapFillsTheBox() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
		home.findViewById(R.id.iv_btn_search).performClick();
		SearchActivity a = (SearchActivity) AppHost.startNext();
		// The view with id text2 is clicked before either hotword panel is read, and both panels
		// are then checked.
		a.findViewById(R.id.text2).performClick();
		View music = page(a, 1).findViewById(R.id.id_hotword);
		View video = page(a, 0).findViewById(R.id.id_hotword);
		// Waits until the music panel shows four hotwords and the video panel five, which means
		// both requests have come back. Only then can the exact lists below be compared.
		assertTrue(AppHost.waitFor(() -> AppHost.visibleText(music).size() == 4 && AppHost.visibleText(video).size() == 5, 5000));
		assertEquals(Arrays.asList("摇篮曲", "三字经", "小红帽", "Baby Shark"), AppHost.visibleText(music));
		assertEquals(Arrays.asList("小星星", "两只老虎", "小红帽", "静夜思", "ABC Song"), AppHost.visibleText(video));

		withText(music, "Baby Shark").performClick();
		assertEquals("Baby Shark", ((EditText) a.findViewById(R.id.etSearch)).getText().toString());
		// Tapping a hotword only fills the box, as the assert above shows. The search button still
		// has to be clicked, and its result lands on the music page (index 1).
		a.findViewById(R.id.btnSearch).performClick();
		assertTrue(AppHost.waitFor(() -> titles(a, 1).equals(Arrays.asList("Baby Shark")), 5000));
	}

	@Test
	public void aSearchPagesInOnTheCurrentPageAndAResultPlaysInThePlayer() {
		SearchActivity a = open(1);
		((EditText) a.findViewById(R.id.etSearch)).setText("小");
		((EditText) a.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		PullToRefreshListView refresh = refresh(a, 0);
		ListView list = refresh.getRefreshableView();
		// The first answer fills page 0 with ten rows while page 1 stays empty. The dialog check
		// makes sure the loading dialog has closed before the paging starts.
		assertTrue(AppHost.waitFor(() -> titles(a, 0).size() == 10 && !AppHost.latestDialogShowing(), 5000));
		assertTrue(titles(a, 1).isEmpty());

		// The list end asks for page 2 (one more), and the one after it for page 3 (none).
		for (int end = 0; end < 2; end++) {
			// Scrolls one list height at a time until the last visible position is the adapter's
			// last entry, the footer. Only then does the idle-scroll callback below treat the list
			// as ended.
			AppHost.waitFor(() -> {
				list.scrollListBy(list.getHeight());
				return list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
			}, 2000);
			// The idle state is reported by hand because scrollListBy does not deliver
			// scroll-state changes to the refresh view's listener.
			refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Each pass waits for the footer to leave LOADING. The first pass adds one row (10 to
			// 11). The second finds nothing more, which leaves the footer in NO_MORE_DATA.
			assertTrue(AppHost.waitFor(() -> refresh.getFooterLoadingLayout().getState() != LoadingLayoutState.LOADING && !AppHost.latestDialogShowing(), 5000));
		}
		assertEquals(11, titles(a, 0).size());
		assertEquals("比大小", titles(a, 0).get(10));
		assertEquals(LoadingLayoutState.NO_MORE_DATA, refresh.getFooterLoadingLayout().getState());

		// The last child is the footer, so the second-to-last child is the eleventh row, at
		// position 10. The player intent should carry index 10 into the full 11-item list.
		list.performItemClick(list.getChildAt(list.getChildCount() - 2), 10, 10);
		Activity player = AppHost.startNext();
		assertTrue(player instanceof PlayerActivity);
		Intent sent = player.getIntent();
		assertEquals(10, sent.getIntExtra("currentIndex", -1));
		assertEquals(1, sent.getIntExtra("selectShow", -1));
		assertEquals(11, ((List<?>) sent.getSerializableExtra("playList")).size());
	}

	@Test
	public void aRowsDownloadButtonStartsTheDownloadAndTheRowFollowsIt() {
		SearchActivity a = open(1);
		search(a, "静夜思");
		ListView list = refresh(a, 0).getRefreshableView();
		assertTrue(AppHost.waitFor(() -> titles(a, 0).size() == 1 && !AppHost.latestDialogShowing(), 5000));
		View row = list.getChildAt(0);
		row.findViewById(R.id.fItemDownloadBtn).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.fItemDownloadPauseBtn).getVisibility());
		// getNextStartedService takes the intent off Robolectric's queue. The same intent is then
		// handed to a real DownloadService instance below.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals("app_startDownload", start.getStringExtra("flag"));
		assertEquals("静夜思", ((VideoItem) start.getSerializableExtra("videoItem")).getTitle());

		// The service is created and sent one start command (flags 0, start id 1) with the row's
		// intent. The row should then move from the pause button to the finish button as the
		// download completes.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		// Children are looked up again inside the wait, because the list may rebind rows while the
		// download progresses.
		assertTrue(AppHost.waitFor(() -> list.getChildAt(0).findViewById(R.id.fItemDownloadFinishBtn).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.fItemDownloadPauseBtn).getVisibility());
	}

	@Test
	public void clearEmptiesTheBoxAndBackCloses() {
		SearchActivity a = open(1);
		((EditText) a.findViewById(R.id.etSearch)).setText("小");
		View clear = a.findViewById(R.id.ivSearchClean);
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", ((EditText) a.findViewById(R.id.etSearch)).getText().toString());
		// The clear icon is hidden with INVISIBLE rather than GONE, presumably so the box keeps
		// its layout.
		assertEquals(View.INVISIBLE, clear.getVisibility());
		a.findViewById(R.id.ly_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void blankKeywordNoResultFailedRequestAndNoNetwork() throws Exception {
		SearchActivity a = open(1);
		TextView hint = (TextView) page(a, 0).findViewById(R.id.tvEmptySearchResultsView);
		// A keyword of only spaces is rejected with a toast before any request is made.
		search(a, "  ");
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

		search(a, "恐龙");
		// An empty result is shown as a hint naming the keyword in quotes, not as an empty list.
		assertTrue(AppHost.waitFor(() -> "没有找到与“恐龙”相关的内容".equals(hint.getText().toString()) && !AppHost.latestDialogShowing(), 5000));
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertTrue(titles(a, 0).isEmpty());

		String server = System.getProperty("app.server");
		int closed;
		// Binding port 0 gets a free port, and try-with-resources closes it at once. Requests to
		// that port are then refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty("app.server", "http://127.0.0.1:" + closed);
		try {
			search(a, "小");
			assertTrue(AppHost.waitFor(() -> !AppHost.latestDialogShowing(), 10000));
			// A refused request leaves the same no-result hint as an empty answer. The finally
			// block restores app.server for the network check below.
			assertEquals("没有找到与“小”相关的内容", hint.getText().toString());
		} finally {
			System.setProperty("app.server", server);
		}

		// Passing -1 reports no active network. The search then shows a dialog straight away, so
		// the text is checked without waiting.
		AppHost.network(-1);
		search(a, "小");
		assertEquals(Arrays.asList("网络不可用，请检查网络设置"), AppHost.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}
}
