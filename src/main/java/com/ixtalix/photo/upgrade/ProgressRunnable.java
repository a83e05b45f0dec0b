/*
 * Carries one percentage, computed on the download thread, onto the manager's Handler thread and
 * applies it to both the progress dialog and the notification.
 */
package com.ixtalix.photo.upgrade;

class ProgressRunnable implements Runnable {
	final UpgradeManager manager;
	final int progress;

	ProgressRunnable(UpgradeManager upgradeManager, int progress) {
		this.manager = upgradeManager;
		this.progress = progress;
	}

	@Override
	public void run() {
		// Nothing is updated until showUpdateDialog has built the dialog.
		if (manager.progressDialog != null) {
			manager.progressDialog.setProgress(progress);
			manager.updateNotificationProgress(progress);
		}
	}
}
