package com.baidu.mobads;

import org.json.JSONObject;

/** Stand-in for the Baidu Mobads SDK's banner listener (the SDK is not served); the stand-in AdView only ever calls onAdFailed. */
public interface AdViewListener {
	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdReady(AdView adView);

	void onAdFailed(String reason);

	void onAdClose(JSONObject info);

	void onAdClick(JSONObject info);
}
