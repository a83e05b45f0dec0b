/*
 * Runs the whole in-app upgrade flow as a process-wide singleton. checkUpdate starts an
 * UpgradeCheckTask, and onResult shows the update dialog when a target version is offered. Showing
 * that dialog also builds the progress dialog and the downloader, and fixes the local file path.
 * The dialog listeners call startDownload or cancelDownload, and the downloader reports back
 * through the DownloadCallback methods, with progress posted through the Handler. Update type "1"
 * forces the upgrade by finishing the Activity on cancel or once the install starts; other types
 * store a remind-later time instead.
 */
package com.ixtalix.photo.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixtalix.photo.R;
import com.ixtalix.photo.network.BaseRequestTask;
import com.ixtalix.photo.network.ResultListener;
import com.ixtalix.photo.storage.DirectoryManager;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.util.PreferenceUtil;

import java.io.File;

/**
 * 应用升级管理器
 */
public class UpgradeManager implements ResultListener, DownloadCallback {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile UpgradeManager instance;
	private UpgradeCheckTask checkTask;
	/**
	 * new Handler() binds to the looper of the thread that first calls getInstance, so that call
	 * must come from a looper thread such as the main thread; progress updates are posted there.
	 */
	private Handler handler = new Handler();
	private UpgradeInfo upgradeInfo;
	/**
	 * Package-visible so the listeners can read it; cancelDownload and onSuccess cast it to
	 * Activity, so callers must pass an Activity.
	 */
	Context context;
	ProgressDialog progressDialog;
	private AlertDialog updateDialog;
	private UpgradeDownloader downloader;
	private NotificationManager notificationManager;
	private Notification notification;
	private boolean silent;
	/**
	 * True from startDownload until success or cancel; while it is set, checkUpdate only shows a
	 * toast.
	 */
	private boolean downloading;
	/**
	 * A layout id is reused as the notification id, so the install notification replaces the
	 * download notification.
	 */
	private int notificationId = R.layout.view_notification;

	private UpgradeManager() {
	}

	public static UpgradeManager getInstance() {
		if (instance == null) {
			synchronized (UpgradeManager.class) {
				if (instance == null) {
					instance = new UpgradeManager();
				}
			}
		}
		return instance;
	}

	public void checkUpdate(Context context, boolean silent) {
		this.silent = silent;
		this.context = context;
		if (downloading) {
			Toast.makeText(context, "正在升级，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}

		// A check that is still in flight is cancelled before a new one starts.
		if (checkTask != null) {
			checkTask.cancel(true);
		}
		checkTask = new UpgradeCheckTask();
		checkTask.setRequestMode(BaseRequestTask.MODE_GET);
		checkTask.setResultListener(this);
		checkTask.execute();
	}

	@Override
	public void onResult(BaseRequestTask requestTask, Object result) {
		if (result != null) {
			upgradeInfo = (UpgradeInfo) result;
			if (upgradeInfo.errorCode == 0) {
				if (!TextUtils.isEmpty(upgradeInfo.targetVersion)) {
					this.showUpdateDialog();
				} else {
					if (!silent) {
						Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				if (!silent) {
					Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void showUpdateDialog() {
		updateDialog = buildUpdateDialog();
		progressDialog = buildProgressDialog();
		downloader = createDownloader();

		// The file name is the URL's last path segment; for example, a URL ending in
		// /pkg/app-2.apk is saved as app-2.apk in the upgrade directory.
		String url = upgradeInfo.downloadUrl;
		File file = new File(DirectoryManager.getInstance().getUpgradeDir(),
				url.substring(url.lastIndexOf(File.separator) + 1));
		upgradeInfo.localPath = file.getPath();

		String time = PreferenceUtil.getPreference(context,
				"key_upgrade_show_time");
		// A silent check with a stored time skips the dialog while
		// CommonUtil.isWithinPeriodSinceToday accepts that time for 7 days (604,800,000 ms, which
		// fits in an int); in every other case the dialog is shown.
		if (silent && time != null) {
			if (!CommonUtil.isWithinPeriodSinceToday(Long.parseLong(time),
					7 * 24 * 3600 * 1000)) {
				updateDialog.show();
			}
		} else {
			updateDialog.show();
		}
	}

	private AlertDialog buildUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");
		builder.setMessage(upgradeInfo.log);
		builder.setOnCancelListener(new CancelListener(this));
		builder.setNegativeButton("升级版本", new UpgradeClickListener(this));
		// Only type "0" offers remind-later; type "1" leaves just upgrading or cancelling, and
		// cancelling closes the Activity.
		if (upgradeInfo.updateType.equals("0")) {
			builder.setPositiveButton("下次提醒", new RemindLaterListener(this));
		}
		return builder.create();
	}

	/**
	 * Built for every offer but shown only for forced updates in startDownload; otherwise progress
	 * appears only in the notification.
	 */
	private ProgressDialog buildProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("下载中");
		dialog.setOnCancelListener(new DownloadCancelListener(this));
		dialog.setButton("取消下载", new DownloadButtonListener(this));
		return dialog;
	}

	private UpgradeDownloader createDownloader() {
		UpgradeDownloader downloader = new UpgradeDownloader(upgradeInfo);
		downloader.setListener(this);
		return downloader;
	}

	private Intent buildInstallIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent start from the context that was passed in; the same intent also
		// backs the install notification.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(new File(upgradeInfo.localPath)),
				"application/vnd.android.package-archive");
		return intent;
	}

	private void showInstallNotification() {
		notification = new Notification(R.drawable.ic_launcher, null,
				System.currentTimeMillis());
		// Auto-cancel removes the notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				buildInstallIntent(), 0);
		notification.setLatestEventInfo(context, "来拍升级完成", "下载完成，点击安装",
				pendingIntent);
		notificationManager.notify(notificationId, notification);
	}

	private void showDownloadNotification() {
		// notificationManager is first set here, so progress updates and the cancel step do
		// nothing before a download starts.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher,
				"下载中请稍后...", System.currentTimeMillis());
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.view_notification);
		notification.contentView.setTextViewText(R.id.progress_txt, "0%");
		// The bar stays indeterminate until the first progress report replaces it.
		notification.contentView.setProgressBar(R.id.progress, 100, 0, true);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(), 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Runs on the Handler thread through ProgressRunnable.
	 */
	final void updateNotificationProgress(int progress) {
		if (notificationManager != null && notification != null
				&& notification.contentView != null) {
			notification.contentView.setTextViewText(R.id.progress_txt,
					progress + "%");
			notification.contentView
					.setProgressBar(R.id.progress, 100, progress, false);
			notificationManager.notify(notificationId, notification);
		}

	}

	/**
	 * The shared end of every abort path: the dialog cancels, the cancel button and download
	 * failure. Each UI step is skipped once the Activity is finishing.
	 */
	final void cancelDownload() {
		downloading = false;
		if (context != null && !((Activity) context).isFinishing()
				&& downloader != null) {
			// Stops the read loop and drops the listener, so no further callbacks arrive.
			downloader.destroy();
		}

		if (context != null && !((Activity) context).isFinishing()
				&& notificationManager != null) {
			notificationManager.cancel(notificationId);
		}

		if (context != null && !((Activity) context).isFinishing()
				&& updateDialog != null) {
			updateDialog.dismiss();
		}

		if (context != null && !((Activity) context).isFinishing()
				&& progressDialog != null) {
			progressDialog.dismiss();
		}

		// Forced updates (type "1") close the Activity; other types record the time, so silent
		// checks wait seven days.
		if (upgradeInfo != null) {
			if (upgradeInfo.updateType.equals("1")) {
				if (context != null && !((Activity) context).isFinishing()) {
					((Activity) context).finish();
				}
			} else {
				PreferenceUtil.putPreference(context,
						"key_upgrade_show_time",
						"" + System.currentTimeMillis());
			}
		}
	}

	final void startDownload() {
		// Needs showUpdateDialog to have built the downloader; a Thread can start only once, so
		// each offer builds a new one.
		if (downloader != null) {
			if (upgradeInfo.updateType.equals("1") && progressDialog != null) {
				progressDialog.show();
			}
			this.showDownloadNotification();
			downloader.start();
			downloading = true;
		}
	}

	@Override
	public void onSuccess() {
		downloading = false;
		// The progress dialog is always built together with the downloader, so after a normal
		// offer this passes, and the install screen is both launched and left in a notification.
		if (progressDialog != null) {
			progressDialog.dismiss();

			this.showInstallNotification();
			context.startActivity(buildInstallIntent());
			if (upgradeInfo.updateType.equals("1")) {
				((Activity) context).finish();
			}
		}
	}

	@Override
	public void onProgress(int progress) {
		// Called on the download thread; the posted runnable touches the UI on the Handler's
		// thread.
		handler.post(new ProgressRunnable(this, progress));
	}

	@Override
	public void onFailure() {
		cancelDownload();
	}
}
