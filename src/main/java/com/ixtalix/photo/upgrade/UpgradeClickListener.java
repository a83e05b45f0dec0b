/*
 * Handler for the update dialog's upgrade button, which is registered as its negative button; it
 * starts the prepared download through UpgradeManager.startDownload.
 */
package com.ixtalix.photo.upgrade;

import android.content.DialogInterface;

class UpgradeClickListener implements android.content.DialogInterface.OnClickListener {
	final UpgradeManager manager;

	UpgradeClickListener(UpgradeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.startDownload();
	}
}
