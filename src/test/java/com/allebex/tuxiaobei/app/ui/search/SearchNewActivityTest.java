/*
 * Tests drive SearchNewActivity, whose ViewPager holds two tabs: cartoon at position 0 and radio
 * at position 1, each with a pull-to-refresh result list. The helpers always reach the list of the
 * tab currently shown through the pager's adapter. rows() and titles() leave out footer views, so
 * counts are result rows only. A test types a keyword, starts a search by the button, the keyboard
 * action, a pull-down, a tab switch or the list's end, and then waits until rows arrive and the
 * latest dialog is gone. Tests that need a failing server point app.server elsewhere and restore
 * it in finally.
 */
package com.allebex.tuxiaobei.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.model.VideoPage;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;
import com.allebex.tuxiaobei.app.ui.RadioActivity;
import com.allebex.tuxiaobei.app.ui.RadioPlayerActivity;
import com.allebex.tuxiaobei.app.ui.SearchNewActivity;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayout;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.PullToRefreshListView;

import com.sun.net.httpserver.HttpServer;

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

@RunWith(RobolectricTestRunner.class)
public class SearchNewActivityTest {

	/**
	 * The application whose shadow records started activities and services. Every intent in these
	 * tests is built against it.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		// The download singletons keep the DB of an earlier test's application.
		AppHost.resetDownloads();
		AppHost.network(ConnectivityManager.TYPE_WIFI);
	}

	/** The intent CartoonButtonListener builds: the cartoon tab, with the tid of the category shown. */
	private SearchNewActivity fromCartoon(int tid) {
		// selectShow 1 opens the cartoon tab (pager item 0), and tid limits the search to that
		// category. selectShow 2 opens the radio tab, item 1.
		Intent intent = new Intent(app, SearchNewActivity.class);
		intent.putExtra("selectShow", 1);
		intent.putExtra("tid", tid);
		return Robolectric.buildActivity(SearchNewActivity.class, intent).setup().get();
	}

	/** The intent RadioActivityClickListener builds: the radio tab. */
	private SearchNewActivity fromRadio() {
		Intent intent = new Intent(app, SearchNewActivity.class);
		intent.putExtra("selectShow", 2);
		return Robolectric.buildActivity(SearchNewActivity.class, intent).setup().get();
	}

	private static ViewPager pager(SearchNewActivity a) {
		return (ViewPager) a.findViewById(R.id.viewpager);
	}

	/** The page of the tab shown. */
	private static View page(SearchNewActivity a) {
		// Goes through the adapter's item for the current position, so after tab() the helpers
		// read the newly shown page.
		return ((Fragment) ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(pager(a).getCurrentItem())).getView();
	}

	private static void tab(SearchNewActivity a, int position) {
		((TabLayout) a.findViewById(R.id.tabs)).getTabAt(position).select();
	}

	private static PullToRefreshListView refresh(SearchNewActivity a) {
		return (PullToRefreshListView) page(a).findViewById(R.id.id_cartoon_pull_listview);
	}

	private static ListView list(SearchNewActivity a) {
		return refresh(a).getRefreshableView();
	}

	/** The titles of the result rows. */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		// Only the first rows() items are read. Footer entries come after the data and are not
		// VideoItems.
		for (int i = 0; i < rows(list); i++) {
			out.add(((VideoItem) list.getAdapter().getItem(i)).getTitle());
		}
		return out;
	}

	private static int rows(ListView list) {
		// For example, an adapter count of 11 with one footer gives 10 result rows.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static void type(SearchNewActivity a, String text) {
		((EditText) a.findViewById(R.id.etSearch)).setText(text);
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pullDown(View view) {
		// Every event shares the down time t. The finger goes down at y=20 and moves in 40 px
		// steps from 60 to 420, so ten moves and a 400 px drag, then lifts at 420, 500 ms after
		// the down.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
		for (int y = 60; y <= 420; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 420, 0));
	}

	/** The list is scrolled to its last row and comes to rest. */
	private static void scrollToEnd(PullToRefreshListView refresh) {
		ListView list = refresh.getRefreshableView();
		// Each try scrolls by one list height and stops when the last adapter position, the footer
		// included, is visible. The result of waitFor is not checked here.
		AppHost.waitFor(() -> {
			list.scrollListBy(list.getHeight());
			return list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
		}, 2000);
		// The list's load-more check runs on an idle scroll state, so it is called directly after
		// the scroll made in code.
		refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void cartoonTabSearchesItsCategoryAndAVideoOpensTheCartoonPlayer() {
		// The list only holds category 1. If the filter were lost, the story titles containing 小
		// would show up as well.
		SearchNewActivity a = fromCartoon(1);
		assertEquals(0, pager(a).getCurrentItem());
		type(a, "小");
		a.findViewById(R.id.btnSearch).performClick();
		ListView list = list(a);
		assertTrue(AppHost.waitFor(() -> rows(list) > 0 && !AppHost.latestDialogShowing(), 5000));
		// Category 1 only: 小红帽 and 丑小鸭 of the stories are not among them.
		assertEquals(Arrays.asList("小星星", "小兔子乖乖", "小燕子", "小毛驴", "小白船", "小螺号"), titles(list));

		// Position 2 is the third title, 小燕子. The player must get index 2, the cartoon tab value,
		// and a page list whose items line up with the rows.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(CartoonPlayerActivity.class.getName(), sent.getComponent().getClassName());
		assertEquals(2, sent.getIntExtra("currentIndex", -1));
		assertEquals(1, sent.getIntExtra("selectShow", -1));
		VideoPage page = (VideoPage) ((List<?>) sent.getSerializableExtra("list")).get(0);
		assertEquals("小燕子", ((VideoItem) page.getItems().get(2)).getTitle());
	}

	@Test
	public void radioTabSearchesByTheKeyboardAndAnAudioOpensTheRadioPlayer() {
		RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, new Intent(app, RadioActivity.class)).setup().get();
		radio.findViewById(R.id.id_radio_search).performClick();
		// RadioActivity's search button must open the radio tab, pager item 1.
		SearchNewActivity a = (SearchNewActivity) AppHost.startNext();
		assertEquals(1, pager(a).getCurrentItem());
		type(a, "小红帽");
		((EditText) a.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = list(a);
		assertTrue(AppHost.waitFor(() -> rows(list) > 0 && !AppHost.latestDialogShowing(), 5000));
		assertEquals(Arrays.asList("小红帽"), titles(list));

		// Unlike the cartoon tab, the radio tab passes a flat playList of VideoItems to
		// RadioPlayerActivity.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(RadioPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("selectShow", -1));
		assertEquals(0, next.getIntExtra("currentIndex", -1));
		assertEquals("小红帽", ((VideoItem) ((List<?>) next.getSerializableExtra("playList")).get(0)).getTitle());
	}

	@Test
	public void aKeywordWithASpaceReachesTheServerIntact() {
		SearchNewActivity a = fromRadio();
		ListView list = list(a);
		// Exactly one title, equal to the whole keyword, shows the text after the space and the
		// apostrophe reached the search.
		type(a, "If You're Happy");
		a.findViewById(R.id.btnSearch).performClick();
		assertTrue(AppHost.waitFor(() -> titles(list).equals(Arrays.asList("If You're Happy")), 5000));
	}

	@Test
	public void aKeywordWithMorePagesAfterOneThatReachedItsEndLoadsItsNextPage() {
		SearchNewActivity a = fromCartoon(1);
		PullToRefreshListView refresh = refresh(a);
		ListView list = refresh.getRefreshableView();
		type(a, "两只老虎");
		a.findViewById(R.id.btnSearch).performClick();
		// 两只老虎 fits on one page, so reaching the end puts the footer into NO_MORE_DATA.
		assertTrue(AppHost.waitFor(() -> rows(list) == 1 && !AppHost.latestDialogShowing(), 5000));
		scrollToEnd(refresh);
		assertTrue(AppHost.waitFor(() -> refresh.getFooterLoadingLayout().getState() == LoadingLayoutState.NO_MORE_DATA, 5000));

		// A new keyword must start paging again. Its first page holds 20 rows, and the end of the
		// list must then fetch row 21, index 20 below, despite the earlier no-more state.
		type(a, "儿歌串烧");
		a.findViewById(R.id.btnSearch).performClick();
		assertTrue(AppHost.waitFor(() -> rows(list) == 20 && !AppHost.latestDialogShowing(), 5000));
		scrollToEnd(refresh);
		assertTrue(AppHost.waitFor(() -> rows(list) == 21, 5000));
		assertEquals("儿歌串烧 第21集", titles(list).get(20));
	}

	@Test
	public void typingAndAPullDownSearchTheListEndAsksForTheNextPage() {
		SearchNewActivity a = fromRadio();
		PullToRefreshListView refresh = refresh(a);
		ListView list = refresh.getRefreshableView();
		// The header loading layout is the refresh view's first child.
		LoadingLayout header = (LoadingLayout) refresh.getChildAt(0);
		// The typed keyword is searched by a pull-down.
		type(a, "小");
		pullDown(refresh);
		// The header enters REFRESHING as soon as the finger lifts, before any answer comes back.
		assertEquals(LoadingLayoutState.REFRESHING, header.getState());
		// Ten rows is one page. The header returns to RESET once the results are in.
		assertTrue(AppHost.waitFor(() -> rows(list) == 10 && header.getState() == LoadingLayoutState.RESET, 5000));

		// Page 2 is empty: the ten rows stay and the footer says there is no more.
		scrollToEnd(refresh);
		assertTrue(AppHost.waitFor(() -> refresh.getFooterLoadingLayout().getState() == LoadingLayoutState.NO_MORE_DATA, 5000));
		// An empty next page adds nothing and leaves the rows already shown.
		assertEquals(10, rows(list));
	}

	@Test
	public void switchingTabsSearchesTheOtherTabOrClearsIt() {
		// Category 2 gives four 小 rows. Selecting tab 1 then searches the same keyword among the
		// audios and gets ten.
		SearchNewActivity a = fromCartoon(2);
		type(a, "小");
		a.findViewById(R.id.btnSearch).performClick();
		assertTrue(AppHost.waitFor(() -> rows(list(a)) == 4 && !AppHost.latestDialogShowing(), 5000));

		tab(a, 1);
		assertTrue(AppHost.waitFor(() -> rows(list(a)) == 10 && !AppHost.latestDialogShowing(), 5000));

		// Clearing empties the field, and going back to tab 0 then shows no rows instead of the
		// old results.
		a.findViewById(R.id.ivSearchClean).performClick();
		assertEquals("", ((EditText) a.findViewById(R.id.etSearch)).getText().toString());
		tab(a, 0);
		assertEquals(0, rows(list(a)));
	}

	@Test
	public void aRowsDownloadButtonStartsTheDownloadAndTheRowFollowsIt() {
		SearchNewActivity a = fromRadio();
		type(a, "摇篮曲");
		a.findViewById(R.id.btnSearch).performClick();
		ListView list = list(a);
		assertTrue(AppHost.waitFor(() -> rows(list) == 1 && !AppHost.latestDialogShowing(), 5000));
		TextView button = (TextView) list.getChildAt(0).findViewById(R.id.id_download_text);
		// 下载 before the click. The row switches to 0% at once, without waiting for the service.
		assertEquals("下载", button.getText().toString());

		list.getChildAt(0).findViewById(R.id.id_download_btn_ly).performClick();
		assertEquals("0%", button.getText().toString());
		// The click only records a service start; the test runs DownloadService itself from that
		// intent below.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals("app_startDownload", start.getStringExtra("flag"));
		assertEquals(5022, ((VideoItem) start.getSerializableExtra("videoItem")).getVideoId());

		// Flags 0 and start id 1. The row must then follow the download through to 已下载.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		// The child is looked up on each poll, because the row's views may be rebuilt as the state
		// changes.
		assertTrue(AppHost.waitFor(() -> "已下载".equals(
				((TextView) list.getChildAt(0).findViewById(R.id.id_download_text)).getText().toString()), 10000));
	}

	@Test
	public void blankKeywordNoResultFailedRequestAndNoNetwork() throws Exception {
		SearchNewActivity a = fromRadio();
		ListView list = list(a);
		// Spaces alone count as an empty keyword: only a toast, and no loading dialog stays shown.
		type(a, "   ");
		a.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		assertFalse(AppHost.latestDialogShowing());

		type(a, "恐龙");
		a.findViewById(R.id.btnSearch).performClick();
		TextView hint = (TextView) page(a).findViewById(R.id.tvEmptySearchResultsView);
		assertTrue(AppHost.waitFor(() -> hint.getVisibility() == View.VISIBLE && !AppHost.latestDialogShowing(), 5000));
		// The empty-result hint quotes the keyword and no rows stay.
		assertEquals("没有找到与“恐龙”相关的内容", hint.getText().toString());
		assertEquals(0, rows(list));

		String server = System.getProperty("app.server");
		int closed;
		// The socket is closed as soon as its free port is known, so connections to that port are
		// refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty("app.server", "http://127.0.0.1:" + closed);
		try {
			type(a, "小");
			a.findViewById(R.id.btnSearch).performClick();
			// The failed request must end in this toast and close its dialog. The address is
			// restored in finally.
			assertTrue(AppHost.waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
			assertFalse(AppHost.latestDialogShowing());
		} finally {
			System.setProperty("app.server", server);
		}

		// With no network the search stops before any request. The dialog shows at once and holds
		// only this one line of text.
		AppHost.network(-1);
		a.findViewById(R.id.btnSearch).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("网络不可用，请检查网络设置"), AppHost.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	@Test
	public void aPullDownTheServerRefusesKeepsTheResults() throws Exception {
		SearchNewActivity a = fromRadio();
		ListView list = list(a);
		type(a, "小");
		a.findViewById(R.id.btnSearch).performClick();
		assertTrue(AppHost.waitFor(() -> rows(list) == 10 && !AppHost.latestDialogShowing(), 5000));
		String server = System.getProperty("app.server");
		// This server answers every request with code 1. The pull-down must report failure and
		// keep the ten rows from the first search.
		HttpServer refusing = AppHost.serve("{\"code\":1}");
		try {
			pullDown(refresh(a));
			assertTrue(AppHost.waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
			assertEquals(10, rows(list));
		} finally {
			refusing.stop(0);
			System.setProperty("app.server", server);
		}
	}
}
