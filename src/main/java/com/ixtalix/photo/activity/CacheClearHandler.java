/*
 * Receives the outcome of a cache clear for the settings screen: it closes the progress dialog and
 * then shows a failure toast for what 0 or a success toast for what 1.
 */
package com.ixtalix.photo.activity;

import android.os.Handler;
import android.os.Message;

import com.ixtalix.photo.R;
import com.ixtalix.photo.util.ToastUtil;

class CacheClearHandler extends Handler {
	final SettingActivity activity;

	CacheClearHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog is closed for every message, including codes other than 0 and 1, which show
		// no toast.
		this.activity.progressDialog.dismiss();
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				ToastUtil.showShortResource(this.activity, R.string.toast_clear_cache_failure);
				break;

			case 1:
				ToastUtil.showShortResource(this.activity, R.string.toast_clear_cache_success);
				break;
			default:
				break;
		}
	}
}
