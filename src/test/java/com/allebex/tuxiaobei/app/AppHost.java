package com.allebex.tuxiaobei.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.download.DownloadMaps;
import com.allebex.tuxiaobei.app.download.DownloadService;
import com.allebex.tuxiaobei.app.ui.DownloadedListFragment;
import com.allebex.tuxiaobei.app.util.DownloadDao;
import com.allebex.tuxiaobei.server.StubServer;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's part: the app's server stand-in, the media the host plays, and reading what a screen shows. */
public final class AppHost {

	private static StubServer server;

	private AppHost() {
	}

	/** Starts the server stand-in once on a free port and points the app at it. */
	public static synchronized StubServer server() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("app.server", "http://127.0.0.1:" + server.port());
		}
		// Every data source plays for 60 seconds after 10 ms of preparation.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
		return server;
	}

	/**
	 * Sets the active network: a connected one of the type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE), or none
	 * for -1.
	 */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Forgets the download state of earlier tests: the DownloadDao and DownloadManager singletons (which keep an
	 * earlier test's application and its database), the running tasks and the state, progress and total maps.
	 */
	public static void resetDownloads() {
		for (Class<?> type : new Class<?>[] { DownloadDao.class, DownloadManager.class }) {
			try {
				Field instance = type.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		DownloadService.tasks.clear();
		DownloadMaps.stateMap.clear();
		DownloadMaps.progressMap.clear();
		DownloadMaps.totalMap.clear();
	}

	/**
	 * Makes requests fail with no answer: points the app at an address whose connections close at once, asked over
	 * https. The caller puts "app.server" back and closes the returned socket.
	 */
	public static ServerSocket failRequests() throws IOException {
		ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!closing.isClosed()) {
				try {
					closing.accept().close();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
		System.setProperty("app.server", "https://127.0.0.1:" + closing.getLocalPort());
		return closing;
	}

	/** Points the app at a server of the test's own on a free port; the caller stops it and puts "app.server" back. */
	public static HttpServer serve(HttpHandler handler) throws IOException {
		HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		own.createContext("/", handler);
		own.start();
		System.setProperty("app.server", "http://127.0.0.1:" + own.getAddress().getPort());
		return own;
	}

	/** Like serve, with a server that answers every request with the body. */
	public static HttpServer serve(String body) throws IOException {
		return serve(exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	/**
	 * Runs the main looper until the condition holds, letting background requests answer; the looper's clock
	 * moves on as much as the real one.
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** Drags a finger over the view (at x 50) from fromY to toY, in ten moves over 120 ms: a scroll or a pull. */
	public static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Starts the activity that the last startActivity call asked for, with its intent. */
	public static Activity startNext() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the command the last startService asked for, as the system would; returns its intent. */
	public static Intent runNextService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, intent).create().get().onStartCommand(intent, 0, 1);
		return intent;
	}

	/** The label of a row's download button (下载, 0%, 继续, 已下载...). */
	public static String downloadLabel(View row) {
		return ((TextView) row.findViewById(R.id.id_download_text)).getText().toString();
	}

	/** The list of a download-manager or play-history page. */
	public static ListView downloadList(DownloadedListFragment fragment) {
		return fragment.getView().findViewById(R.id.id_downloadListView);
	}

	/** Whether the latest dialog (a screen's loading dialog, say) is showing. */
	public static boolean latestDialogShowing() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** The text of every shown TextView (buttons included) under the view, in layout order. */
	public static List<String> visibleText(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = Math.max(root.getWidth(), 1);
		int height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The first media played from now on reports a playback error (scheduled one second into it); later ones play as server() set them. */
	public static void failFirstMedia() {
		int[] sources = { 0 };
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 10);
			if (sources[0]++ == 0) {
				info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			return info;
		});
	}
}
