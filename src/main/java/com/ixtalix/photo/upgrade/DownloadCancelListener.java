/*
 * Cancel handler for the progress dialog; cancelling it aborts the download through
 * UpgradeManager.cancelDownload, the same as its cancel button does.
 */
package com.ixtalix.photo.upgrade;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final UpgradeManager manager;

	DownloadCancelListener(UpgradeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		manager.cancelDownload();
	}
}
