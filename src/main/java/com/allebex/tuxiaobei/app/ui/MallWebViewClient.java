/*
 * WebViewClient for MallActivity that keeps http and https links inside the web view and shows
 * loadingView from page start until page finish.
 */
package com.allebex.tuxiaobei.app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

 class MallWebViewClient extends WebViewClient {

	final MallActivity activity;
	
	MallWebViewClient(MallActivity activity){
		this.activity = activity;
	}
	
	 @Override
	 public boolean shouldOverrideUrlLoading(WebView view, String url)
	 { 
	     if (url.startsWith("http://")|| url.startsWith("HTTP://")
	         || url.startsWith("Http://")|| url.startsWith("HTTPS://")
	         || url.startsWith("https://"))
	     {
	        view.loadUrl(url); 
	        return true;
	     }
	     return false;      
	  }

	 @Override
	 public void onPageFinished(WebView view, String url) 
	 { 
	     super.onPageFinished(view, url);     
	     activity.loadingView.setVisibility(View.GONE);
	 }   

	 @Override
	 public void onPageStarted(WebView view, String url, Bitmap favicon)
	 { 
	     super.onPageStarted(view, url, favicon);
	     activity.loadingView.setVisibility(View.VISIBLE);
	 }  
	 
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) 
	{
	    // Cancelling the handler stops loading any page whose certificate fails, with no prompt
	    // shown to the user.
	    handler.cancel();
	}  
	 
}
