package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu Mobads SDK's banner view (the SDK is not served): an empty view that never
 * fills an ad; setListener posts the listener's onAdFailed("no ad").
 */
public class AdView extends FrameLayout {
	private AdViewListener listener;

	public AdView(Context context, String adPlaceId) {
		super(context);
	}

	public void setListener(AdViewListener adListener) {
		this.listener = adListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailed("no ad");
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
