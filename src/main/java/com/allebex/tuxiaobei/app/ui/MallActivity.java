/*
 * Shows a mall web page inside a WebView. On create it binds the views, then checks connectivity.
 * When online it shows a loading dialog and requests a link from a fixed endpoint through the
 * shared HTTP client; when offline it shows the network error layout instead. The response
 * handler, the web clients and the button listeners each receive this activity, and the back key
 * walks the web view's history before falling back to the default handling.
 */
package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.util.NetworkUtils;

@SuppressLint("SetJavaScriptEnabled")
public class MallActivity extends BaseActivity {

    Handler handler = new MallHandler(this);

    WebView webView;
    View loadingView;
    TextView titleView;

    private ImageView backButton;
    private LinearLayout networkErrorLayout;
    LinearLayout noDataLayout;
    private Button networkReloadButton, nodataReloadButton;
    private HttpHelper client;
    /**
     * pageTitle and pageUrl are package-visible, like webView, loadingView and titleView, so the
     * helper classes in this package that receive the activity can read or set them.
     */
    String pageTitle, pageUrl;
    private String url;

    private void loadMallPage() {
        NetworkUtils.hideView(noDataLayout);
        NetworkUtils.hideView(networkErrorLayout);
        // Both are cleared before each request, so no value from an earlier load is left over
        // while this one is pending.
        pageUrl = "";
        pageTitle = "";
        try {
            url = "https://app.kidsvideo.example/action/app-general-getsinglelink.php?no=1";
            // The request is sent with null parameters and a response handler that holds this
            // activity. Any exception thrown while issuing it is printed and not rethrown.
            client.get(url, null, new MallJsonResponseHandler(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Binds the views and configures the web view.
    protected void bindViews() {
        backButton = (ImageView) findViewById(R.id.ly_back);
        titleView = (TextView) findViewById(R.id.tvTitle);
        networkErrorLayout = (LinearLayout) findViewById(R.id.ly_network_noconnect);
        noDataLayout = (LinearLayout) findViewById(R.id.ly_nodata);
        networkReloadButton = (Button) findViewById(R.id.btn_network_noconnect_reload);
        nodataReloadButton = (Button) findViewById(R.id.btn_nodata_reload);
        loadingView = findViewById(R.id.webview_loading);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new MallChromeClient(this));
        webView.setWebViewClient(new MallWebViewClient(this));
        // The lint warning about enabling JavaScript is suppressed for the whole class by the
        // annotation on the class.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    // Attaches the click listeners.
    protected void bindListeners() {
        backButton.setOnClickListener(new MallFinishListener(this));
        // findViewById returns null when the layout has no such id, so each reload button is wired
        // only if it was found.
        if (networkReloadButton != null) {
            networkReloadButton.setOnClickListener(new MallRefreshListener(this));
        }
        if (nodataReloadButton != null) {
            nodataReloadButton.setOnClickListener(new MallReloadListener(this));
        }
    }

    // Loads the page when online, otherwise shows the network error layout.
    protected void loadData() {
        client = HttpHelper.getInstance();
        boolean connected = NetworkUtils.isNetworkAvailable(this);
        if (connected) {
            client = HttpHelper.getInstance();
            showLoadingDialog(context);
            loadMallPage();
        } else {
            // Offline path: any loading dialog is dismissed and the no-data layout is hidden, so
            // the network error layout is the only state view on screen.
            dismissLoadingDialog();
            NetworkUtils.hideView(noDataLayout);
            NetworkUtils.showView(networkErrorLayout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mall_activity);
        bindViews();
        // bindViews must run first, because loadData and loadMallPage hide and show the layouts
        // that it looks up.
        loadData();
        bindListeners();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While the web view has history, back steps one page back and consumes the key. Otherwise
        // the default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
