package com.baidu.mobads;

/** Stand-in for the Baidu Mobads SDK's splash ad (the SDK is not served); the app never creates one, it only destroys it. */
public class SplashAd {
	public void destroy() {
	}
}
