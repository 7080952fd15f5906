package com.allebex.tuxiaobei.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.allebex.tuxiaobei.app.AppHost;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
	}

	static String items(RadioActivity a) {
		StringBuilder b = new StringBuilder();
		for (Object o : a.items) b.append(((VideoItem) o).getTitle()).append(',');
		return a.items.size() + ":" + b;
	}

	@Test
	public void explore() throws Exception {
		RadioActivity a = Robolectric.buildActivity(RadioActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class)).setup().get();
		assertTrue(AppHost.waitFor(() -> a.listView.getAdapter() != null && a.listView.getCount() > 0, 10000));
		System.out.println("HOT " + items(a) + " dialog " + ShadowDialog.getLatestDialog().isShowing());
		// tap 儿歌 (pos 1)
		a.titleListView.performItemClick(a.titleListView.getChildAt(1), 1, 1);
		AppHost.waitFor(() -> a.subjectId == 21 && a.items.size() > 0 && a.currentCount == a.loadingCount, 5000);
		System.out.println("ERGE " + items(a) + " adapter " + a.listView.getCount());
		// load more
		a.listView.setSelection(a.listView.getCount() - 1);
		AppHost.waitFor(() -> false, 200);
		System.out.println("LAST " + a.listView.getLastVisiblePosition() + " first " + a.listView.getFirstVisiblePosition() + " h " + a.listView.getHeight() + " children " + a.listView.getChildCount() + " ph " + a.pullListView.getHeight() + " dh " + a.getWindow().getDecorView().getHeight() + " layoutreq " + a.listView.isLayoutRequested());
		a.pullListView.onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.waitFor(() -> a.items.size() > 20 && a.currentCount == a.loadingCount, 5000);
		System.out.println("MORE " + items(a) + " page " + a.pageNumber + " footer " + a.pullListView.getFooterLoadingLayout().getState());
		a.listView.setSelection(a.listView.getCount() - 1);
		AppHost.waitFor(() -> false, 200);
		a.pullListView.onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.waitFor(() -> !a.hasMore && a.currentCount == a.loadingCount, 5000);
		System.out.println("END " + items(a) + " page " + a.pageNumber + " footer " + a.pullListView.getFooterLoadingLayout().getState() + " hasMore " + a.hasMore);
		// pull down
		a.listView.setSelection(0);
		AppHost.waitFor(() -> false, 200);
		long t = SystemClock.uptimeMillis();
		a.pullListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		for (int y = 60; y <= 450; y += 30)
			a.pullListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		a.pullListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 450, 0));
		System.out.println("PULL loadState " + a.loadState + " page " + a.pageNumber + " loadMore " + a.loadMore);
		AppHost.waitFor(() -> a.currentCount == a.loadingCount, 5000);
		System.out.println("PULLED " + items(a) + " page " + a.pageNumber + " footer " + a.pullListView.getFooterLoadingLayout().getState());
		// empty station
		a.titleListView.performItemClick(a.titleListView.getChildAt(5), 5, 5);
		AppHost.waitFor(() -> a.currentCount == a.loadingCount, 5000);
		System.out.println("EMPTY " + items(a) + " toast " + ShadowToast.getTextOfLatestToast() + " rows " + a.listView.getCount() + " dialogShowing " + ShadowDialog.getLatestDialog().isShowing());
		// stale
		a.titleListView.performItemClick(a.titleListView.getChildAt(2), 2, 2);
		a.titleListView.performItemClick(a.titleListView.getChildAt(3), 3, 3);
		AppHost.waitFor(() -> false, 2000);
		System.out.println("STALE " + items(a) + " counts " + a.currentCount + "/" + a.loadingCount + " dialogShowing " + ShadowDialog.getLatestDialog().isShowing());
		// failed
		String srv = System.getProperty("app.server");
		System.setProperty("app.server", "http://127.0.0.1:1");
		try {
			a.titleListView.performItemClick(a.titleListView.getChildAt(4), 4, 4);
			AppHost.waitFor(() -> a.currentCount == a.loadingCount, 5000);
		} finally {
			System.setProperty("app.server", srv);
		}
		System.out.println("FAILED " + items(a) + " toast " + ShadowToast.getTextOfLatestToast() + " page " + a.pageNumber + " sid " + a.subjectId);
		// buttons
		a.findViewById(R.id.id_radio_search).performClick();
		Intent i1 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		a.findViewById(R.id.id_radio_download).performClick();
		Intent i2 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("BUTTONS " + i1 + i1.getExtras() + " " + i2 + i2.getExtras());
		// offline
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		RadioActivity b = Robolectric.buildActivity(RadioActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class)).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("OFFLINE dialog " + d.isShowing() + " " + (d.findViewById(R.id.btn_ok) != null) + " titles " + b.titleListView.getCount());
	}
}
