/*
 * Shows WebViewActivity's share dialog on a menu click, skipping the call while it is already
 * showing.
 */
package com.ixtalix.photo.activity;

import android.view.View;

class WebViewMenuClickListener implements View.OnClickListener{
	final WebViewActivity activity;
	
	WebViewMenuClickListener(WebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(!activity.shareDialog.isShowing()){
			activity.shareDialog.show();
		}
	}

}/* end of WebViewMenuClickListener */
