/*
 * Logs the signed-in account out with LoginStatus.AUTOMATIC when run, using the application
 * context. It does so only if AccountManager reports a logged-in account.
 */
package com.ixtalix.photo.network;

import com.ixtalix.photo.application.LaipaiApplication;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.LoginStatus;

class AutoLogoutRunnable implements Runnable {
	final ApiRequestTask task;

	AutoLogoutRunnable(ApiRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// The check means a second run, or a run after a manual logout, does nothing.
		if (AccountManager.getInstance().isLoggedIn(LaipaiApplication.getAppContext())) {
			AccountManager.getInstance().logout(LaipaiApplication.getAppContext(), LoginStatus.AUTOMATIC);
		}
	}
}
