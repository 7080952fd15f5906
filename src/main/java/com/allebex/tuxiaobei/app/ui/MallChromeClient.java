/*
 * WebChromeClient for MallActivity's web view. Progress updates are ignored. Title and new-window
 * requests go to the default WebChromeClient behaviour, so the received page title is not copied
 * into the activity's title view.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

 class MallChromeClient extends WebChromeClient {

	final MallActivity activity;
	
	MallChromeClient(MallActivity activity){
		this.activity = activity;
	}
	
     @Override 
     public void onProgressChanged(WebView view, int progress) 
     { 
     }  
  
     @Override 
     public void onReceivedTitle(WebView view, String title) 
     { 
        super.onReceivedTitle(view, title); 
     } 
     
     @Override
     public boolean onCreateWindow(WebView view,boolean isDialog, boolean isUserGesture, Message resultMsg) 
     { 
    	 return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);  
     }

}
