package com.ixtalix.photo.activity;

import android.content.Intent;

class SplashJumpRunnable implements Runnable {

	final SplashActivity activity;

	SplashJumpRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// finish removes the splash from the back stack, and the fade applies after both calls.
		this.activity.startActivity(new Intent(this.activity, MainActivity.class));
		this.activity.finish();
		this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
