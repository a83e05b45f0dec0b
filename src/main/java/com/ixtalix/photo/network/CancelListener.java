/*
 * When the loading dialog is cancelled, cancels the task and clears its context, so onPreExecute
 * and onPostExecute skip the dialog.
 */
package com.ixtalix.photo.network;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final BaseRequestTask task;

	CancelListener(BaseRequestTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
		task.context = null;
	}
}
