/*
 * Turns the ad server's JSON reply into ad views for the banner layout. Each view it builds is
 * appended to the layout's shared list, and it then posts message 0 to the layout's handler so the
 * pager can be built; message 2 is posted when the request fails, the reply's code is not 0, or
 * parsing throws.
 */
package com.allebex.tuxiaobei.app.widget.banner;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.allebex.tuxiaobei.app.widget.AdvertView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class AdResponseHandler extends JsonHttpResponseHandler {

    final AutoViewPagerLayout layout;

    AdResponseHandler(AutoViewPagerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        layout.handler.sendEmptyMessage(2);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject jsonObject) {

        // Replies with any other status post no message at all.
        if (statusCode == 200) {
            try {
                int code = jsonObject.getInt("code");

                if (code == 0) {
                    JSONObject json = jsonObject.getJSONObject("data");

                    int baidu = json.getInt("baidu");
                    int tencent = json.getInt("tencent");
                    // The "https" value is stored on the layout and passed on to the Baidu ad load
                    // below.
                    layout.adType = json.getInt("https");

                    // A flag of 1 leaves that network's ad out; any other value adds it.
                    if (1 != baidu) {
                        AdvertView adv = new AdvertView(layout.context);
                        adv.loadBaiduAd(layout.adType);
                        adv.setAdviewCallBack(layout.visibilityCallback);
                        layout.adViews.add(adv);
                    }

                    // Views are appended in a fixed order of Baidu, then Tencent, then the
                    // self-hosted ads, so the Tencent view lands at index 1 when a Baidu view came
                    // first and at index 0 otherwise.
                    if (1 != tencent) {
                        AdvertView adv = new AdvertView(layout.context);
                        adv.loadTencentAd();
                        layout.adViews.add(adv);
                        layout.tencentAdIndex = layout.adViews.size() - 1;
                    }

                    // A missing "self" key throws JSONException, which the catch below turns into
                    // message 2.
                    JSONArray selfArray = json.getJSONArray("self");

                    if (selfArray.length() > 0) {
                        for (int i = 0; i < selfArray.length(); i++) {
                            JSONObject jsonAd = selfArray.getJSONObject(i);

                            AdvertView adView = new AdvertView(layout.context);
                            adView.showImageAd(jsonAd.getString("pic1"),
                                    jsonAd.getString("link"));
                            layout.adViews.add(adView);
                        }
                    }

                    // Posted only after every view is in the list, since the handler sizes the
                    // adapter from the list at that moment.
                    layout.handler.sendEmptyMessage(0);

                } else {
                    layout.handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                layout.handler.sendEmptyMessage(2);
            }
        }
    }
}
