package com.ixtalix.photo.activity;

import android.view.View;

class NetUnreachableRetryListener implements View.OnClickListener{
	final NetWokUnReachableActivity activity;
	
	NetUnreachableRetryListener(NetWokUnReachableActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Retry calls loadContent again; the view id is ignored.
	 */
	@Override
	public void onClick(View v) {
		activity.loadContent();
	}

}/* end of NetUnreachableRetryListener */
