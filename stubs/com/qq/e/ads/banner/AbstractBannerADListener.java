package com.qq.e.ads.banner;

/** Stand-in for the Tencent GDT SDK's banner listener (the SDK is not served); the stand-in BannerView only ever calls onNoAD. */
public abstract class AbstractBannerADListener {
	public abstract void onNoAD(int errorCode);

	public abstract void onADReceiv();
}
