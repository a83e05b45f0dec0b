/*
 * Click handler for the progress dialog's cancel-download button; it stops the download through
 * UpgradeManager.cancelDownload, whatever button index arrives.
 */
package com.ixtalix.photo.upgrade;

import android.content.DialogInterface;

class DownloadButtonListener implements android.content.DialogInterface.OnClickListener {
	final UpgradeManager manager;

	DownloadButtonListener(UpgradeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.cancelDownload();
	}
}
