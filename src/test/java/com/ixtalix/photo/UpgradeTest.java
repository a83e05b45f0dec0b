/*
 * Robolectric tests of the upgrade flow, answered by StubApiServer's upgrade/getconf. They cover
 * the silent check when MainActivity starts, the check asked for from Settings, and the quiet
 * period that "remind later" stores under key_upgrade_show_time. They also cover forced updates
 * with a progress dialog and a download cancelled midway. Tests change the offered version code
 * and update type with stub.setUpgrade, and restoreStub puts back version code 2, optional, after
 * each test. updateDialog waits for the shown dialog and checks its title. click presses a button
 * and runs the main looper. finishDownload joins the downloader threads, and finishRequests waits
 * for queued AsyncTasks.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.ixtalix.photo.activity.MainActivity;
import com.ixtalix.photo.activity.SettingActivity;
import com.ixtalix.photo.storage.DirectoryManager;
import com.ixtalix.photo.upgrade.UpgradeDownloader;
import com.ixtalix.photo.util.PreferenceUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.StubApiServer;

/** J25: the upgrade check (silent from the main screen, asked for from Settings) and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/**
	 * The update dialog's message is compared with this text exactly.
	 */
	private static final String LOG = "1. 新增作品点赞\n2. 修复若干问题";
	private final StubApiServer stub = AppTestSupport.server();

	@After
	public void restoreStub() {
		// Runs after every test, including failed ones, so a forced or lower version set by one
		// test is not offered to the next.
		stub.setUpgrade(2, "0");
	}

	@Test
	public void mainScreenOffersNewerPackageAndInstallsIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = updateDialog();
		assertEquals(LOG, shadowOf(dialog).getMessage().toString());
		// The positive button is "remind later" and the negative one starts the download, as the
		// click below relies on.
		assertEquals("下次提醒", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		finishDownload();
		// The file is named package name, dash, version code, as in StubState.apkPath; version
		// code 2 gives com.ixtalix.photo-2.apk.
		File apk = new File(DirectoryManager.getInstance().getUpgradeDir(), "com.ixtalix.photo-2.apk");
		assertTrue(apk.length() > 0);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The notification is looked up by the layout id R.layout.view_notification.
		Notification done = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(R.layout.view_notification);
		assertEquals("来拍升级完成", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// An optional update leaves the screen open; compare the forced case, where the activity
		// finishes.
		assertFalse(main.isFinishing());
	}

	@Test
	public void upToDateIsToldOnlyWhenAsked() {
		// StubState.upgrade answers an empty targetVer when the caller's version code is at least
		// the offered one, so with version code 1 offered no update should be offered.
		stub.setUpgrade(1, "0");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Nothing should appear, so instead of waiting for a dialog the test waits until the
		// check's request has been answered and delivered, and only then asserts absence.
		finishRequests();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rlt_update).performClick();
		idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void remindLaterQuietsSilentChecksForSevenDays() {
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog first = updateDialog();
		// Taken before the click, so the stored show time must be at least this value.
		long before = System.currentTimeMillis();
		click(first, AlertDialog.BUTTON_POSITIVE);
		assertFalse(first.isShowing());
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Long.parseLong(PreferenceUtil.getPreference(again, "key_upgrade_show_time")) >= before);
		finishRequests();
		// The latest alert dialog is still the first one, so the second screen's silent check
		// showed nothing during the quiet period.
		assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());
		// asked for from Settings, the dialog comes even in the quiet period
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rlt_update).performClick();
		AlertDialog asked = updateDialog();
		assertNotEquals(first, asked);
		asked.dismiss();
		// 8 days after "下次提醒" the silent check speaks again
		PreferenceUtil.putPreference(settings, "key_upgrade_show_time", "" + (System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotEquals(asked, updateDialog());
	}

	@Test
	public void forcedUpdateShowsProgressThenInstallsAndCloses() throws Exception {
		stub.setUpgrade(2, "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = updateDialog();
		// Forced updates hide "remind later", so the negative button is the only way on.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		// ProgressDialog is an AlertDialog subclass, so the latest alert dialog is the download
		// progress.
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载中", shadowOf(progress).getTitle().toString());
		finishDownload();
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(main.isFinishing());
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		// an optional update cancelled at its dialog waits for the quiet period; the screen stays
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// cancel() (as by the back key) instead of a button still records the show time and leaves
		// the screen open.
		updateDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(PreferenceUtil.getPreference(main, "key_upgrade_show_time"));
		assertFalse(main.isFinishing());

		// a forced update (asked for from Settings) cancelled while downloading: no install, and
		// the screen closes
		stub.setUpgrade(2, "1");
		SettingActivity forced = Robolectric.buildActivity(SettingActivity.class).setup().get();
		forced.findViewById(R.id.rlt_update).performClick();
		AlertDialog dialog = updateDialog();
		NotificationManager notifications = forced.getSystemService(NotificationManager.class);
		try (Socket slowNetwork = new Socket(InetAddress.getLoopbackAddress(), stub.port())) {
			// a request left half sent holds the stub's single worker, so the download waits
			OutputStream out = slowNetwork.getOutputStream();
			// Sends only the request line with no blank line after it, so the request never
			// finishes.
			out.write("GET /pic/none HTTP/1.1\r\n".getBytes());
			out.flush();
			// Gives the server time to take this connection before the download request arrives.
			Thread.sleep(500);
			click(dialog, AlertDialog.BUTTON_NEGATIVE);
			ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(progress.isShowing());
			Notification loading = shadowOf(notifications).getNotification(R.layout.view_notification);
			assertEquals("下载中请稍后...", loading.tickerText.toString());
			// The progress dialog's positive button cancels the download while it still waits on
			// the server.
			click(progress, AlertDialog.BUTTON_POSITIVE);
			assertFalse(progress.isShowing());
		}
		// Closing the socket frees the server, so the download thread can end. Its result must
		// then be discarded: no install intent, the notification removed and the screen finishing.
		finishDownload();
		assertNull(shadowOf(forced).getNextStartedActivity());
		assertNull(shadowOf(notifications).getNotification(R.layout.view_notification));
		assertTrue(forced.isFinishing());
	}

	private static AlertDialog updateDialog() {
		// The dialog must also be showing, since an earlier, dismissed dialog can still be the
		// latest one.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs what the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the downloader thread, then delivers what it posted. */
	private static void finishDownload() throws InterruptedException {
		// Scans every live thread for UpgradeDownloader instances and waits up to 10 s for each;
		// if none is found, this only idles the looper.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof UpgradeDownloader) {
				t.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the requests queued so far (serial AsyncTasks) are answered and delivered. */
	private static void finishRequests() {
		AtomicBoolean done = new AtomicBoolean();
		// AsyncTask.execute queues this marker behind the tasks already queued, so it runs only
		// once they have finished their background work.
		AsyncTask.execute(() -> done.set(true));
		idleUntil(done::get);
		// The idle then delivers the results those earlier tasks posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
