/*
 * Drives LoginActivity and UserInfoCompleteActivity under Robolectric against the stub API server
 * from AppTestSupport. It checks phone-and-captcha login and the nickname step for new accounts.
 * Each test types into the real views and clicks. idleUntil waits for asynchronous requests, and
 * advance moves the clock for the captcha countdown. Assertions read the latest toast, started
 * intents, AccountManager and stored preferences. A test that ends logged in logs out with
 * SUSPEND_LOGIN, because AccountManager is a singleton whose state would otherwise reach the next
 * test.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.advance;
import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static com.ixtalix.photo.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixtalix.photo.activity.LoginActivity;
import com.ixtalix.photo.activity.UserInfoCompleteActivity;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.LoginStatus;
import com.ixtalix.photo.util.LogoutListener;
import com.ixtalix.photo.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.StubApiServer;

/** J9 log in, J10 nickname step. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Records the captcha sent to each phone, so tests can type the right code or a wrong one.
	 */
	private StubApiServer stub;
	private LoginActivity login;

	/**
	 * Every test starts from a LoginActivity taken through create, start and resume.
	 */
	@Before
	public void setUp() {
		stub = AppTestSupport.server();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Resolves a string resource so toasts and button labels are compared to the app's own text.
	 */
	private String text(int id) {
		return login.getString(id);
	}

	private void type(int id, String value) {
		((EditText) login.findViewById(id)).setText(value);
	}

	/**
	 * The wait ensures the captcha request reached the stub before its recorded code is typed into
	 * the captcha field.
	 */
	private void requestCaptcha(String phone) {
		type(R.id.edt_account, phone);
		login.findViewById(R.id.btn_captcha).performClick();
		idleUntil(() -> stub.lastCaptcha(phone) != null);
		type(R.id.edt_captcha, stub.lastCaptcha(phone));
	}

	/**
	 * The seeded phone 13800000001 belongs to an existing account with qid 1001. Login takes the
	 * finishing path that starts no other screen, saves the account and shop type "1", and puts
	 * qid into the common request parameters.
	 */
	@Test
	public void seededPhoneLogsInAndSavesAccount() {
		requestCaptcha("13800000001");
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(() -> login.isFinishing());
		assertEquals(text(R.string.toast_login_success), ShadowToast.getTextOfLatestToast());
		assertTrue(AccountManager.getInstance().isLoggedIn(login));
		assertEquals("1001", AccountManager.getInstance().getAccount(login).qid);
		assertEquals("1", PreferenceUtil.getPreference(login, "key_shop_type"));
		assertEquals("1001", CommonParams.getInstance().accountParams.get("qid"));
		// Logging in as an existing account must not open the nickname screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		AccountManager.getInstance().logout(login, LoginStatus.SUSPEND_LOGIN);
	}

	/**
	 * Covers phone validation, when the login button is enabled, the 60-second captcha countdown
	 * and a wrong captcha.
	 */
	@Test
	public void formChecksAndCaptchaCountdown() {
		Button loginButton = (Button) login.findViewById(R.id.btn_login);
		Button captcha = (Button) login.findViewById(R.id.btn_captcha);
		captcha.performClick();
		// Clicking for a captcha with no phone shows the empty-phone toast and sends nothing.
		assertEquals(text(R.string.toast_phone_empty), ShadowToast.getTextOfLatestToast());
		// Seven digits is too short for a phone number, so the digit-error toast shows.
		type(R.id.edt_account, "1380000");
		captcha.performClick();
		assertEquals(text(R.string.toast_phone_digit_error), ShadowToast.getTextOfLatestToast());
		// the login button needs a phone and captcha text
		type(R.id.edt_account, "");
		type(R.id.edt_captcha, "1234");
		assertFalse(loginButton.isEnabled());
		type(R.id.edt_account, "13800000002");
		type(R.id.edt_captcha, "12345");
		assertTrue(loginButton.isEnabled());
		type(R.id.edt_captcha, "");
		assertFalse(loginButton.isEnabled());
		// a captcha of spaces enables the button but is refused
		type(R.id.edt_captcha, "  ");
		assertTrue(loginButton.isEnabled());
		loginButton.performClick();
		// Whitespace passes the enable check but counts as empty when login is clicked.
		assertEquals(text(R.string.toast_captcha_empty), ShadowToast.getTextOfLatestToast());

		requestCaptcha("13955550004");
		idleUntil(() -> !captcha.isEnabled());
		String again = text(R.string.btn_captcha_send_again);
		// The label is the remaining seconds followed by the send-again text; stripping the suffix
		// leaves the number.
		int first = Integer.parseInt(captcha.getText().toString().replace(again, ""));
		// 59 or 60 depending on whether one tick already ran before the check.
		assertTrue(first >= 59 && first <= 60);
		assertEquals(R.drawable.selector_btn_grey, shadowOf(captcha.getBackground()).getCreatedFromResId());
		// After 20 seconds the count has dropped by exactly 20, e.g. 60 becomes 40, and the button
		// stays grey and disabled.
		advance(20000);
		assertEquals((first - 20) + again, captcha.getText().toString());
		assertFalse(captcha.isEnabled());
		// Another 40 seconds brings the total to 60, ending the countdown: the button is enabled
		// again with its original label and red background.
		advance(40000);
		assertTrue(captcha.isEnabled());
		assertEquals(text(R.string.btn_captcha), captcha.getText().toString());
		assertEquals(R.drawable.selector_btn_red, shadowOf(captcha.getBackground()).getCreatedFromResId());

		// a wrong captcha shows the server's message and keeps the screen
		String right = stub.lastCaptcha("13955550004");
		// Appending a digit guarantees a code that differs from the one the stub sent.
		type(R.id.edt_captcha, right + "9");
		loginButton.performClick();
		idleUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
		assertFalse(AccountManager.getInstance().isLoggedIn(login));
	}

	/**
	 * With no active network, neither button may send a request; each only shows the network
	 * toast.
	 */
	@Test
	public void offlineRequestsNothing() {
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetworkUtil.isNetworkAvailable false.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(R.id.edt_account, "13955550003");
		login.findViewById(R.id.btn_captcha).performClick();
		assertEquals(text(R.string.toast_network_unavailable), ShadowToast.getTextOfLatestToast());
		type(R.id.edt_captcha, "1234");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(text(R.string.toast_network_unavailable), ShadowToast.getTextOfLatestToast());
		// Lets any posted work run before checking that the stub recorded no captcha for this
		// phone.
		advance(100);
		assertNull(stub.lastCaptcha("13955550003"));
		// The captcha button stays enabled because no countdown started.
		assertTrue(login.findViewById(R.id.btn_captcha).isEnabled());
	}

	/**
	 * The stub treats 13955550001 as a new phone, so login opens UserInfoCompleteActivity with the
	 * phone and the new qid as extras. Committing a nickname then completes login as that qid.
	 */
	@Test
	public void newPhoneChoosesNicknameThenIsLoggedIn() {
		requestCaptcha("13955550001");
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(() -> login.isFinishing());
		// peek leaves the intent queued so startNext can launch the nickname screen from it.
		Intent next = shadowOf(login).peekNextStartedActivity();
		assertEquals(UserInfoCompleteActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13955550001", next.getStringExtra("phone"));
		String qid = next.getStringExtra("qid");
		UserInfoCompleteActivity complete = startNext(login);
		EditText nickname = (EditText) complete.findViewById(R.id.edt_nickname);
		// A one-element array lets the lambda set a flag, since captured locals must be
		// effectively final.
		boolean[] told = new boolean[1];
		LogoutListener listener = () -> told[0] = true;
		AccountManager.getInstance().addLogoutListener(listener);
		nickname.setText("测试新人甲");
		complete.findViewById(R.id.btn_commit).performClick();
		idleUntil(() -> complete.isFinishing());
		// The test expects the success toast and the registered logout listeners to be notified
		// during the commit.
		assertEquals(complete.getString(R.string.toast_login_success), ShadowToast.getTextOfLatestToast());
		AccountManager.getInstance().removeLogoutListener(listener);
		assertTrue(told[0]);
		assertEquals(qid, AccountManager.getInstance().getAccount(complete).qid);
		// Login status "1" is stored after the nickname is committed.
		assertEquals("1", PreferenceUtil.getPreference(complete, "key_login_status"));
		AccountManager.getInstance().logout(complete, LoginStatus.SUSPEND_LOGIN);
	}

	/**
	 * Refused nicknames keep the screen open with the matching toast. Leaving the screen without a
	 * valid nickname logs the new account out silently.
	 */
	@Test
	public void nicknameChecksThenLeavingLogsOut() {
		requestCaptcha("13955550002");
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(() -> login.isFinishing());
		assertTrue(AccountManager.getInstance().isLoggedIn(login));
		// get, not peek, consumes the intent; it is used to build the activity through a
		// controller so its lifecycle can be driven to destroy.
		Intent next = shadowOf(login).getNextStartedActivity();
		ActivityController<UserInfoCompleteActivity> c = Robolectric.buildActivity(UserInfoCompleteActivity.class, next).setup();
		UserInfoCompleteActivity complete = c.get();
		EditText nickname = (EditText) complete.findViewById(R.id.edt_nickname);
		// Each row pairs an input with its expected toast: empty, " a " too short, eleven letters
		// too long, and "林间", which the stub reports as taken.
		Object[][] refused = { { "", R.string.toast_nickname_empty }, { " a ", R.string.toast_nickname_too_short },
				{ "abcdefghijk", R.string.toast_nickname_too_long }, { "林间", R.string.toast_nickname_duplicate } };
		for (Object[] r : refused) {
			nickname.setText((String) r[0]);
			complete.findViewById(R.id.btn_commit).performClick();
			String expected = complete.getString((Integer) r[1]);
			idleUntil(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			assertFalse(complete.isFinishing());
		}
		// While the nickname step is open, the account is logged in with status "1".
		assertEquals("1", PreferenceUtil.getPreference(login, "key_login_status"));
		// Clearing toasts lets the final check prove that leaving the screen shows none.
		ShadowToast.reset();
		// Destroying the screen without a valid nickname logs the account out and removes
		// key_login_status.
		c.pause().stop().destroy();
		assertFalse(AccountManager.getInstance().isLoggedIn(login));
		assertNull(PreferenceUtil.getPreference(login, "key_login_status"));
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
