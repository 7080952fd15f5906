/*
 * Dialog click listener that starts an ACTION_VIEW intent for the URL it was built with, so the
 * activity that handles that URL opens the new build; AppUpdater creates one per update dialog.
 */
package com.allebex.tuxiaobei.app.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's "download now": opens the new build's URL.
 */
class UpdateDownloadListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String url;

	UpdateDownloadListener(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
