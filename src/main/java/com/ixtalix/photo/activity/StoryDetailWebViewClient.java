/*
 * Hides the network status views of the owning NetWokUnReachableActivity once the WebView reports
 * a page finished loading, logging the event first.
 */
package com.ixtalix.photo.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StoryDetailWebViewClient extends WebViewClient{
	final NetWokUnReachableActivity activity;
	
	StoryDetailWebViewClient(NetWokUnReachableActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// super runs first so the default WebViewClient handling still happens.
		super.onPageFinished(view, url);
		Log.i("StoryDetailActivity", "onPageFinished");
		activity.hideNetworkViews();
	}
}/* end of StoryDetailWebViewClient */
