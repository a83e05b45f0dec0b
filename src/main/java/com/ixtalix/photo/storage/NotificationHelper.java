/*
 * Holds the system NotificationManager obtained from a context and can cancel all of the app's
 * notifications.
 */
package com.ixtalix.photo.storage;

import android.app.NotificationManager;
import android.content.Context;

import com.ixtalix.photo.R;

public class NotificationHelper {

	public static int notificationId = 1;

	private NotificationManager manager = null;
	private Context context = null;
	private int iconRes = R.drawable.ic_launcher;

	public NotificationHelper(Context context) {
		this.context = context;
		ensureManager();
	}

	/**
	 * The manager is looked up only when it is still null and a context exists. While it stays
	 * null, cancelAll does nothing.
	 */
	public void ensureManager() {
		if (manager == null) {
			if (context != null) {
				manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
		}
	}

	public void cancelAll() {
		if (manager != null) {
			manager.cancelAll();
		}
	}

}
