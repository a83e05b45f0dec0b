/*
 * Robolectric tests of how the app reacts to connectivity broadcasts and to error answers from the
 * local test server. The first test sends CONNECTIVITY_ACTION broadcasts and reads the main
 * looper's last scheduled task time to see when a reload is queued. It also checks the connected
 * toast, which appears only once a task list puts MainActivity on top. The second test opens
 * screens against the server and checks two results: the toast for a missing story, and the logout
 * and cleared request parameters that follow a login token the server rejects.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.advance;
import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.ixtalix.photo.activity.FavoritesActivity;
import com.ixtalix.photo.activity.MainActivity;
import com.ixtalix.photo.activity.StoryDetailActivity;
import com.ixtalix.photo.model.QihooAccount;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.AccountStorage;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J26 connection back, J27 server answers. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	/**
	 * Toast text expected when the server rejects the saved login token; the guest part of the
	 * test asserts it does not appear when nobody is logged in.
	 */
	private static final String KICKED = "您的帐号已在其他设备登录，如被盗号请致电客服";

	/**
	 * Robolectric's application for the current test, used both to send broadcasts and to reach
	 * the shadowed activity and connectivity services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void connectivityChanged() {
		// Idling the main looper after sending lets the receivers run and post their work before
		// the caller asserts on it.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Duration nextTask() {
		// Due time of the most recently posted main-looper task; the test reads Duration.ZERO as
		// no reload left pending.
		return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime();
	}

	@Test
	public void connectionBackSchedulesOneReloadAndTellsForegroundUser() {
		// Uptime at the start, so due times can be written as offsets: a broadcast at 0 s should
		// queue the reload at 15 s.
		Duration start = Duration.ofMillis(android.os.SystemClock.uptimeMillis());
		connectivityChanged();
		assertEquals(start.plusSeconds(15), nextTask());
		assertEquals(0, ShadowToast.shownToastCount());
		// Stays short of the 15 s delay so the first reload is still pending when the next
		// broadcast arrives.
		advance(10000);
		connectivityChanged();
		// the first reload is dropped: one reload, 15 s after the last broadcast
		assertEquals(start.plusSeconds(25), nextTask());
		advance(15000);
		// Once the single reload has run, nothing remains queued on the main looper.
		assertEquals(Duration.ZERO, nextTask());

		// A running task whose top activity is MainActivity makes the app count as in the
		// foreground, which is what turns on the connected toast.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		connectivityChanged();
		assertEquals("网络已连接", ShadowToast.getTextOfLatestToast());
		// Lets that reload run out so the later no-pending-task check starts from an empty queue.
		advance(15000);

		// a broadcast that reports no connection does nothing
		ShadowToast.reset();
		// A null active network makes the next broadcast report no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		connectivityChanged();
		assertEquals(Duration.ZERO, nextTask());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	private FavoritesActivity openFavourites() {
		FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		// The empty-data view becomes visible only after the server's answer has been handled, so
		// waiting for it means the request is finished.
		idleUntil(() -> favourites.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
		return favourites;
	}

	@Test
	public void errorAnswersShowMessageOrLogOutExpiredLogin() {
		// Starts the local test server before any activity sends a request.
		AppTestSupport.server();
		Intent story = new Intent(app, StoryDetailActivity.class).putExtra("story_id", "no-such-story");
		Robolectric.buildActivity(StoryDetailActivity.class, story).setup();
		// The toast for an unknown story id comes from the server's error answer, not from a local
		// check.
		idleUntil(() -> ShadowToast.showedToast("作品不存在"));

		// errno 100 for a guest: nothing to log out
		openFavourites();
		assertFalse(ShadowToast.showedToast(KICKED));
		assertFalse(ShadowToast.showedToast("请先登录"));

		// a login whose token the server no longer knows
		AppTestSupport.login("13800000003", null);
		QihooAccount account = AccountManager.getInstance().getAccount(app);
		// Saves the same account with its token replaced by one the server does not know, keeping
		// qid and the other fields.
		AccountStorage.saveAccount(app, new QihooAccount(account.account, account.qid, account.qCode, "expired", false, null));
		// Reloads the shared request parameters from storage so the next request carries the
		// replaced token.
		CommonParams.getInstance().addAccountInfo(app);
		openFavourites();
		assertTrue(ShadowToast.showedToast(KICKED));
		assertFalse(AccountManager.getInstance().isLoggedIn(app));
		// Logging out also empties the account fields held in the shared request parameters.
		assertTrue(CommonParams.getInstance().accountParams.isEmpty());
	}
}
