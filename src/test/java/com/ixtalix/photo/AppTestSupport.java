package com.ixtalix.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixtalix.photo.activity.LoginActivity;
import com.ixtalix.photo.activity.UserInfoCompleteActivity;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.FavoriteManager;
import com.ixtalix.photo.util.OrderObserver;
import com.ixtalix.photo.view.ChangeUserDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import apistub.StubApiServer;

/** Shared helpers for the job tests: the stub server, the main looper and started activities. */
public final class AppTestSupport {

	private static StubApiServer server;

	private AppTestSupport() {
	}

	private static Application application;

	/**
	 * One stub server for the whole run; the app's hosts point at it. The first call in a test
	 * also drops the listeners that earlier tests' screens left in the app's singletons.
	 */
	public static synchronized StubApiServer server() {
		if (RuntimeEnvironment.getApplication() != application) {
			application = RuntimeEnvironment.getApplication();
			ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
			ReflectionHelpers.setStaticField(FavoriteManager.class, "instance", null);
			ReflectionHelpers.setStaticField(OrderObserver.class, "instance", null);
			((List) ReflectionHelpers.getStaticField(ChangeUserDialog.class, "listeners")).clear();
		}
		if (server == null) {
			server = StubApiServer.start(0);
			String host = "127.0.0.1:" + server.port();
			System.setProperty("photo.api.host", host);
			System.setProperty("photo.upgrade.host", host);
		}
		return server;
	}

	/** Runs the main looper until the condition holds (requests finish on real threads). */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the main looper's clock run on. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The next activity that the given one started, built and resumed as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started by " + from);
		}
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Logs in through LoginActivity as a user would: captcha from the stub, then login; a new
	 * account goes on to the nickname step. Returns the screen that was left open last.
	 */
	public static Activity login(String phone, String nickname) {
		StubApiServer stub = server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_account)).setText(phone);
		login.findViewById(R.id.btn_captcha).performClick();
		idleUntil(() -> stub.lastCaptcha(phone) != null);
		((EditText) login.findViewById(R.id.edt_captcha)).setText(stub.lastCaptcha(phone));
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(() -> login.isFinishing());
		Intent next = shadowOf(login).peekNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().endsWith("UserInfoCompleteActivity")) {
			return login;
		}
		UserInfoCompleteActivity complete = startNext(login);
		((EditText) complete.findViewById(R.id.edt_nickname)).setText(nickname);
		complete.findViewById(R.id.btn_commit).performClick();
		idleUntil(() -> complete.isFinishing());
		if (!AccountManager.getInstance().isLoggedIn(complete)) {
			throw new AssertionError("login did not complete");
		}
		return complete;
	}
}
