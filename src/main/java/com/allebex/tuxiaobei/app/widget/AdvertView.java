/*
 * FrameLayout that holds one ad source: a Baidu AdView that can be rebuilt on retry, a GDT
 * BannerView that reloads whenever its page is selected, or an ImageView whose picture arrives
 * through ImageLoaderHelper. The listener objects are handed this view, and the package-private
 * fields carry state that classes in the package can read and change. destroy() releases whichever
 * SDK views were created.
 */
package com.allebex.tuxiaobei.app.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allebex.tuxiaobei.app.util.ImageLoaderHelper;
import com.baidu.mobads.AdView;
import com.qq.e.ads.banner.BannerView;

/**
 * One page of the banner: a Baidu banner, a Tencent GDT banner, or one of the app's own image ads
 * that opens its link when tapped.
 */
public class AdvertView extends FrameLayout {
    private static final String BAIDU_AD_PLACE_ID = "YOUR_BAIDU_AD_PLACE_ID";
    private static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    private static final String GDT_BANNER_POS_ID = "YOUR_GDT_BANNER_POS_ID";

    Context context;
    ImageView imageView;
    /**
     * Counts Baidu retries; loadAdSource adds one and onAdSelected resets it to 0 when a GDT
     * banner exists.
     */
    int retryCount;
    BannerView bannerView;
    boolean shown;
    AdViewCallback visibilityCallback;
    private AdView baiduAdView;

    public AdvertView(Context context) {
        super(context);
        this.context = context;
    }

    public void loadBaiduAd(int adType) {
        baiduAdView = new AdView(context, BAIDU_AD_PLACE_ID);
        baiduAdView.setListener(new BaiduAdListener(this, adType));
        addView(baiduAdView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Retries the Baidu banner with a new view; each retry counts. */
    void loadAdSource(int source) {
        retryCount++;
        // Must follow loadBaiduAd, since baiduAdView is used without a null check; the old view is
        // removed and destroyed before the new one is added, so only one Baidu view sits in the
        // layout.
        removeView(baiduAdView);
        baiduAdView.destroy();
        loadBaiduAd(source);
    }

    public void loadTencentAd() {
        bannerView = new BannerView(context, GDT_APP_ID, GDT_BANNER_POS_ID);
        bannerView.setADListener(new AdvertBannerListener(this));
        addView(bannerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first load starts as soon as the banner is added; later loads come from
        // onAdSelected.
        bannerView.loadAD();
    }

    public void showImageAd(String picUrl, String linkUrl) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new AdUrlClickListener(this, linkUrl));
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoaderHelper.loadImage(picUrl, new AdImageLoadListener(this));
    }

    public void setAdviewCallBack(AdViewCallback callback) {
        visibilityCallback = callback;
    }

    /** The page came on screen: the GDT banner loads a fresh ad. */
    public void onAdSelected() {
        if (bannerView != null) {
            // Pages without a GDT banner ignore selection; otherwise the retry count starts over
            // with the fresh load.
            retryCount = 0;
            bannerView.loadAD();
        }
    }

    public void destroy() {
        // Either SDK view may be absent, depending on which load method ran.
        if (baiduAdView != null) {
            baiduAdView.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
