package com.allebex.tuxiaobei.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.image.RenderScriptBlur;
import com.allebex.tuxiaobei.app.image.StackBlur;

/**
 * Static helpers: connectivity checks, toasts, the no-network dialog, view visibility, rounded and
 * blurred bitmaps, time text.
 */
public class NetworkUtils {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** True when the active, connected network is mobile data. */
	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** True when the active, connected network is Wi-Fi. */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
	}

	/** The no-network dialog; its OK button closes it. The context must be an Activity. */
	public static void showNetworkError(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(null);
		window.setContentView(R.layout.vw_no_network_dialog);
		window.findViewById(R.id.btn_ok).setOnClickListener(new DialogDismissListener(dialog));
	}

	public static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	/** A copy of the bitmap with its corners rounded by radius pixels. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** A blurred copy of the bitmap. */
	public static Bitmap blur(Bitmap bitmap, int radius) {
		return StackBlur.stackBlur(bitmap, radius, false);
	}

	/**
	 * Shows a blurred copy of the bitmap in the view: RenderScript where the platform offers it
	 * (API 17 to 30; later versions deprecate it), the Java stack blur otherwise.
	 */
	public static void blurInto(Bitmap bitmap, ImageView view, Context context) {
		if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 31) {
			view.setImageBitmap(RenderScriptBlur.blur(context, bitmap.copy(Bitmap.Config.ARGB_8888, true), 20));
		} else {
			view.setImageBitmap(blur(bitmap, 20));
		}
	}

	/** "mm:ss", or "h:mm:ss" from one hour on. */
	public static String formatTime(int ms) {
		int totalSeconds = ms / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%02d:%02d", minutes, seconds);
	}

	/** Scrolls the list back to its first row and clears its checked rows. */
	public static void resetListView(ListView listView) {
		listView.clearChoices();
		listView.setSelection(0);
	}
}
