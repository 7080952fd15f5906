package com.allebex.tuxiaobei.app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.allebex.tuxiaobei.app.util.DensityUtil;
import com.allebex.tuxiaobei.app.util.HttpClientProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the app's server for the latest version ({"url": build URL, "version": number}). When it is
 * newer than the installed versionName, a dialog offers to open the build's URL.
 */
public class AppUpdater {
	public static final String VERSION_URL = "https://api.tuxiaobei.com/v2/apps/version?platform=android";

	private final Context context;

	public AppUpdater(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		HttpClientProvider.getClient().send(com.a.a.d.b.d.GET, VERSION_URL, null, new com.a.a.d.a.d<String>() {
			@Override
			public void a(com.a.a.d.h<String> responseInfo) {
				if (TextUtils.isEmpty(responseInfo.a)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(responseInfo.a);
					String url = json.getString("url").trim();
					double latest = json.getDouble("version");
					if (url.length() != 0 && latest > currentVersion()) {
						showUpdateDialog(latest, url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void a(com.a.a.c.b error, String msg) {
			}
		});
	}

	private double currentVersion() {
		try {
			return Double.parseDouble(DensityUtil.getVersionName(context, context.getPackageName()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showUpdateDialog(double version, final String url) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 v" + version)
				.setMessage("是否下载新版本？")
				.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
