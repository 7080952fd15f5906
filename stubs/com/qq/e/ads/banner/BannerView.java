package com.qq.e.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent GDT SDK's banner view (the SDK is not served): an empty view that never
 * fills an ad; loadAD posts the listener's onNoAD(NO_AD).
 */
public class BannerView extends FrameLayout {
	/** The error code onNoAD reports: there is no ad to show. */
	public static final int NO_AD = 501;

	private AbstractBannerADListener listener;

	public BannerView(Context context, String appId, String posId) {
		super(context);
	}

	public void setADListener(AbstractBannerADListener adListener) {
		this.listener = adListener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onNoAD(NO_AD);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
