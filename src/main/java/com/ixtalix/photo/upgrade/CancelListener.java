/*
 * Cancel handler for the update dialog; it routes cancellation to UpgradeManager.cancelDownload,
 * the same path that progress-dialog aborts and download failure take.
 */
package com.ixtalix.photo.upgrade;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final UpgradeManager manager;

	CancelListener(UpgradeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.cancelDownload();
	}
}
