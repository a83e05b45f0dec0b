/*
 * Leaves the splash screen with a fade, going to the main screen when key_laipai_guide holds
 * "true" and to the guide otherwise, then finishes the splash.
 */
package com.ixtalix.photo.activity;

import android.content.Intent;

import com.ixtalix.photo.util.PreferenceUtil;

class SplashJumpRunnable implements Runnable {

	final SplashActivity activity;

	SplashJumpRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any other stored value, or no value at all, counts as not yet guided.
		boolean guided = "true".equals(PreferenceUtil.getPreference(this.activity, "key_laipai_guide"));
		this.activity.startActivity(new Intent(this.activity, guided ? MainActivity.class : GuideActivity.class));
		this.activity.finish();
		this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
