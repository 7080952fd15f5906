/*
 * Banner view that fetches ads over HTTP as soon as it is built and shows them in an
 * auto-scrolling pager. The constructor inflates the layout, then starts the request; the response
 * handler fills the package-visible fields, and the load handler builds the adapter on the main
 * thread. The helper classes in this package read and write those fields directly, so this class
 * is the state they share.
 */
package com.allebex.tuxiaobei.app.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.format.ListUtils;
import com.allebex.tuxiaobei.app.widget.AdvertView;
import com.allebex.tuxiaobei.app.widget.AdViewCallback;

import java.util.ArrayList;
import java.util.List;

public class AutoViewPagerLayout extends FrameLayout {

    AutoScrollViewPager viewPager;
    /**
     * Filled by the response handler; its order decides the page order and the Tencent index.
     */
    List adViews;
    TextView closeView;

    LoopPagerAdapter adapter;
    Context context;

    private HttpHelper apiClient;

    /**
     * Created with the view, so it exists before loadAds can post a result to it.
     */
    Handler handler = new AdLoadHandler(this);

    int adType = 0;
    int currentPosition;

    /**
     * Stays -1 unless a Tencent ad is added, and -1 matches no page index.
     */
    int tencentAdIndex = -1;

    // Forwards the ad view's visibility requests to the close button
    AdViewCallback visibilityCallback = new AdVisibilityListener(this);

    public AutoViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list must exist before loadAds, because the response appends to it.
        adViews = new ArrayList();
        this.context = context;

        attachView(inflateLayout(context));

        // Comes after attachView, because loadAds uses the apiClient that initView sets.
        loadAds();
    }

    private void attachView(View view) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        this.addView(view, lp);
        initView(view);
    }

    private void initView(View view) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setClickable(true);
        apiClient = HttpHelper.getInstance();

        closeView = (TextView) view.findViewById(R.id.adCloseText);

        // Runs after closeView is found, since initViewPager gives it a listener and hides it.
        initViewPager(view);

    }

    private void initViewPager(View view) {
        viewPager = (AutoScrollViewPager) view
                .findViewById(R.id.id_auto_view_pager);

        viewPager.addOnPageChangeListener(new AdPageChangeListener(this));

        closeView.setOnClickListener(new CloseClickListener(this));

        // Stays hidden until a Baidu ad view reports a visibility change.
        closeView.setVisibility(GONE);
    }

    private void loadAds() {

        String url = "https://api.kids-media.example/v2/ads/ad?app=YOUR_APP_ID&platform=IOS&device_type=mobile&pos=start";

        apiClient.get(url, null, new AdResponseHandler(this));

    }

    protected View inflateLayout(Context context) {
        return LayoutInflater.from(context).inflate(
                R.layout.layout_adview_scroll, null);
    }

    public void releaseAds() {
        if (adViews == null)
            return;

        // Destroys every ad view but leaves them in the list, so the size checks below still see
        // them.
        for (Object obj : adViews) {
            AdvertView adv = (AdvertView) obj;
            adv.destroy();
        }
    }

    public void startAutoScroll() {

        // With no ads there is no adapter, so the pager is left alone.
        if (ListUtils.sizeOf(adViews) > 0) {
            viewPager.startAutoScroll();
        }

    }

    public void stopAutoScroll() {
        if (ListUtils.sizeOf(adViews) > 0) {
            viewPager.stopAutoScroll();
        }
    }

}
