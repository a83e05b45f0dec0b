/*
 * Turns a click on any view it is attached to into the activity's back action, as if back were
 * pressed.
 */
package com.ixtalix.photo.activity;

import android.view.View;

/**
 * 点击监听器，点击返回时后退
 */
class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}
}
