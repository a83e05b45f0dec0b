/*
 * Passes the splash address fetched by a request to the splash screen as a string; a null result
 * leaves the screen as it is.
 */
package com.ixtalix.photo.activity;

import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;

class SplashCallback implements ResultListener {

	final SplashActivity activity;

	SplashCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseRequestTask task, Object result) {
		if (result != null) {
			this.activity.loadSplash((String)result);
		}
	}
}
