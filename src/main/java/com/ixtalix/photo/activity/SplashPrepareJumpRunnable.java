/*
 * Starts the splash screen and finishes the current one with a fade.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;

/**
 * 跳转到启动页
 */
class SplashPrepareJumpRunnable implements Runnable {

	final SplashPrepareActivity activity;

	SplashPrepareJumpRunnable(SplashPrepareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.startActivity(new Intent(this.activity, SplashActivity.class));
		this.activity.finish();
		// Called right after startActivity and finish, so the fade is used for this switch.
		this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
