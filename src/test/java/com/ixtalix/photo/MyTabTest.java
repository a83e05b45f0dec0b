/*
 * Robolectric tests for the my tab of MainActivity and for the UserInfoMyActivity profile editor,
 * run against the local test server. The main field holds the MainActivity opened by openMain, and
 * helpers tap its rows and read the activity each tap starts. Profile tests log in, open the
 * profile from the tab, then drive its dialogs and activity results: nickname, sex and description
 * edits, and an avatar chosen through the album or the camera, then cropped and uploaded. tearDown
 * logs out any remaining account so each test starts as a guest.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static com.ixtalix.photo.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalix.photo.activity.FavoritesActivity;
import com.ixtalix.photo.activity.LoginActivity;
import com.ixtalix.photo.activity.MainActivity;
import com.ixtalix.photo.activity.PraiseAlbumActivity;
import com.ixtalix.photo.activity.RegShopActivity;
import com.ixtalix.photo.activity.SettingActivity;
import com.ixtalix.photo.activity.ShopHomeActivity2;
import com.ixtalix.photo.activity.UserInfoMyActivity;
import com.ixtalix.photo.model.ShopInfo;
import com.ixtalix.photo.util.AccountManager;
import com.ixtalix.photo.util.LoginStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11 my tab, J12 edit my profile. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	/**
	 * Set by openMain; tap and shown read from it, and the profile tests check that edits reach
	 * its nickname.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// Each test starts the local server before any screen sends a request.
		AppTestSupport.server();
	}

	@After
	public void tearDown() {
		// Clears a login left by a test so the next one starts as a guest.
		if (AccountManager.getInstance().isLoggedIn(RuntimeEnvironment.getApplication())) {
			AccountManager.getInstance().logout(RuntimeEnvironment.getApplication(), LoginStatus.SUSPEND_LOGIN);
		}
	}

	private void openMain(boolean loggedIn) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (loggedIn) {
			// For a logged-in user, waits until the profile has loaded and filled in the nickname.
			idleUntil(() -> !nickname().isEmpty());
		}
	}

	private String nickname() {
		return ((TextView) main.findViewById(R.id.txt_nickname)).getText().toString();
	}

	private boolean shown(int id) {
		// True only for VISIBLE; GONE and INVISIBLE both count as hidden.
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a row of the my tab and answers the screen it started. */
	private Intent tap(int id) {
		main.findViewById(id).performClick();
		// Null if the tap started nothing, as with the profile row for a guest.
		return shadowOf(main).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void guestSeesLoginPrompt() {
		openMain(false);
		assertTrue(shown(R.id.layout_guide_login));
		assertFalse(shown(R.id.llt_logout));
		assertFalse(shown(R.id.llt_shop));
		// Every row that needs an account opens LoginActivity for a guest, while settings opens
		// directly.
		assertOpens(LoginActivity.class, tap(R.id.btn_login));
		assertOpens(LoginActivity.class, tap(R.id.rlt_favorite));
		assertOpens(LoginActivity.class, tap(R.id.rlt_praise_album));
		assertOpens(LoginActivity.class, tap(R.id.llt_apply));
		assertOpens(SettingActivity.class, tap(R.id.llt_setting));
		assertNull(tap(R.id.rlt_profile));
	}

	@Test
	public void photographerRowsOpenTheirScreensThenLogout() {
		AppTestSupport.login("13800000001", null);
		openMain(true);
		assertEquals("林间", nickname());
		assertFalse(shown(R.id.layout_guide_login));
		assertTrue(shown(R.id.llt_shop));
		assertTrue(shown(R.id.llt_logout));
		ImageView avatar = (ImageView) main.findViewById(R.id.img_avatar);
		idleUntil(() -> bitmapWidth(avatar.getDrawable()) == 40); // blue.png, 40 x 40

		Intent profile = tap(R.id.rlt_profile);
		assertOpens(UserInfoMyActivity.class, profile);
		// The profile screen receives the loaded user as a serializable ShopInfo.
		assertEquals("林间", ((ShopInfo) profile.getSerializableExtra("user_info")).nickname);
		Class<?>[] screens = { FavoritesActivity.class, PraiseAlbumActivity.class, ShopHomeActivity2.class };
		int[] rows = { R.id.rlt_favorite, R.id.rlt_praise_album, R.id.llt_shop };
		// Favourites, liked albums and the shop each receive the logged-in qid, here 1001.
		for (int i = 0; i < 3; i++) {
			Intent intent = tap(rows[i]);
			assertOpens(screens[i], intent);
			assertEquals("1001", intent.getStringExtra("qid"));
		}
		// Once logged in, apply opens the shop registration screen.
		assertOpens(RegShopActivity.class, tap(R.id.llt_apply));

		main.findViewById(R.id.llt_logout).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.logout_alert_msg), shadowOf(ask).getMessage().toString());
		// The positive button carries the cancel label, so clicking it keeps the login; the
		// negative button confirms the logout.
		assertEquals(main.getString(R.string.cancel), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the dialog's click handler has run before the login state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AccountManager.getInstance().isLoggedIn(main));
		main.findViewById(R.id.llt_logout).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.ok), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(AccountManager.getInstance().isLoggedIn(main));
		// After logout the tab returns to the guest layout with an empty nickname.
		assertTrue(shown(R.id.layout_guide_login));
		assertFalse(shown(R.id.llt_logout));
		assertFalse(shown(R.id.llt_shop));
		assertEquals("", nickname());
	}

	@Test
	public void userWithoutApprovedShopHasNoShopRow() {
		AppTestSupport.login("13800000004", null);
		openMain(true);
		assertEquals("阿禾", nickname());
		assertFalse(shown(R.id.llt_shop));
	}

	/** The next screen started for a result (Robolectric also lists the activity's own start). */
	private static IntentForResult forResult(Activity a) {
		IntentForResult next;
		do {
			next = shadowOf(a).getNextStartedActivityForResult();
		} while (next != null && next.requestCode < 0);
		return next;
	}

	private static int bitmapWidth(Drawable d) {
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static <T extends View> T inDialog(int id) {
		// Finds a view in the most recently shown dialog; the generic return lets callers assign
		// it without a cast.
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	private static void awaitToast(String text) {
		// String.valueOf turns a missing toast into the text null, so the wait keeps polling
		// instead of failing.
		idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	private UserInfoMyActivity openProfile(String phone, String nickname) {
		// Logs in with the given nickname, opens the tab and follows its profile row into
		// UserInfoMyActivity.
		AppTestSupport.login(phone, nickname);
		openMain(true);
		main.findViewById(R.id.rlt_profile).performClick();
		return startNext(main);
	}

	@Test
	public void nicknameChangeShowsOnProfileAndTab() {
		UserInfoMyActivity my = openProfile("13955550011", "编辑者一号");
		assertEquals("编辑者一号", text(my, R.id.txt_nickname));
		my.findViewById(R.id.rlt_nickname).performClick();
		EditText name = inDialog(R.id.nickname);
		assertEquals("编辑者一号", name.getText().toString());
		name.setText("编辑者二号");
		inDialog(R.id.ok).performClick();
		// The server's success toast confirms the change, which then shows on both the profile and
		// the tab.
		awaitToast("修改成功");
		assertEquals("编辑者二号", text(my, R.id.txt_nickname));
		assertEquals("编辑者二号", nickname());
	}

	@Test
	public void profileFieldsCheckedAndCommitted() {
		UserInfoMyActivity my = openProfile("13955550013", "编辑者三号");
		assertEquals(my.getString(R.string.sex_secret), text(my, R.id.txt_sex));
		assertEquals(my.getString(R.string.user_info_my_empty), text(my, R.id.txt_skill));
		my.findViewById(R.id.rlt_nickname).performClick();
		// Refused nicknames: blank, one character and eleven characters, each paired with the
		// toast expected for it.
		Object[][] refused = { { " ", R.string.toast_nickname_empty }, { "甲", R.string.toast_nickname_too_short },
				{ "一二三四五六七八九十百", R.string.toast_nickname_too_long } };
		for (Object[] r : refused) {
			((EditText) inDialog(R.id.nickname)).setText((String) r[0]);
			inDialog(R.id.ok).performClick();
			assertEquals(my.getString((Integer) r[1]), ShadowToast.getTextOfLatestToast());
			// A refused value keeps the dialog open for another try.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
		// Closes the nickname dialog without saving.
		inDialog(R.id.canncel).performClick();

		// sex commits on a tap
		int[][] sexes = { { R.id.boy, R.string.sex_boy }, { R.id.girl, R.string.sex_girl }, { R.id.rbtn_secret, R.string.sex_secret } };
		for (int[] s : sexes) {
			my.findViewById(R.id.rlt_sex).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Reset so the wait sees this change's toast, not the previous one.
			ShadowToast.reset();
			dialog.findViewById(s[0]).performClick();
			// Choosing a sex closes the dialog at once and commits without an ok button.
			assertFalse(dialog.isShowing());
			awaitToast("修改成功");
			assertEquals(my.getString(s[1]), text(my, R.id.txt_sex));
		}

		// description: blank refused
		my.findViewById(R.id.rlt_skill).performClick();
		EditText desc = inDialog(R.id.description);
		desc.setText("   ");
		inDialog(R.id.ok).performClick();
		assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		desc.setText("擅长夜景人像");
		inDialog(R.id.ok).performClick();
		awaitToast("修改成功");
		assertEquals("擅长夜景人像", text(my, R.id.txt_skill));
		// The nickname keeps its value after the description edit.
		assertEquals("编辑者三号", text(my, R.id.txt_nickname));

		// a profile with no sex set
		ShopInfo user = (ShopInfo) my.getIntent().getSerializableExtra("user_info");
		// Reopening the editor with an empty sex shows the empty placeholder rather than the
		// secret label.
		user.sex = "";
		my = Robolectric.buildActivity(UserInfoMyActivity.class, my.getIntent().putExtra("user_info", user)).setup().get();
		assertEquals(my.getString(R.string.user_info_my_empty), text(my, R.id.txt_sex));
	}

	@Test
	public void avatarFromCameraOrAlbumIsCroppedAndUploaded() {
		UserInfoMyActivity my = openProfile("13955550012", "换头像的人");

		my.findViewById(R.id.rlt_avatar).performClick();
		assertEquals(View.VISIBLE, inDialog(R.id.head).getVisibility());
		inDialog(R.id.photoAlbum).performClick();
		IntentForResult pick = forResult(my);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		// Answers the album pick with an image URI; the app then asks for a 160 x 160 crop of that
		// same URI.
		shadowOf(my).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		IntentForResult crop = forResult(my);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(chosen, crop.intent.getData());
		assertEquals(160, crop.intent.getIntExtra("outputX", 0));
		assertEquals(160, crop.intent.getIntExtra("outputY", 0));
		// A cancelled crop ends the album path without an upload.
		shadowOf(my).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

		// Registers MediaScanner under the media store authority, so calls to it during the camera
		// path reach the provider below.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		my.findViewById(R.id.rlt_avatar).performClick();
		inDialog(R.id.capture).performClick();
		IntentForResult camera = forResult(my);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The capture intent names an output file for the camera to write.
		assertTrue(camera.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(my).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// A cancelled capture starts no crop.
		assertNull(forResult(my));
		shadowOf(my).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop = forResult(my);
		// The crop works on the captured file, a numbered png under DCIM.
		assertTrue(crop.intent.getData().toString().matches("file://.*/DCIM/\\d+\\.png"));
		Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		// The crop returns its bitmap in the data extra; the app uploads it and shows the success
		// toast.
		shadowOf(my).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		awaitToast("修改成功");

		// Reopening the profile from the tab shows the uploaded picture's server URL.
		main.findViewById(R.id.rlt_profile).performClick();
		ShopInfo after = (ShopInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("user_info");
		// The message argument prints the actual URL if the match fails.
		assertTrue(after.headPic, after.headPic.matches("http://.*/pic/up\\d+\\.png"));
	}

	/** Android's media scanner: answers a content uri for the camera's output file. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method, each call answers a bundle with a fixed content URI under
			// EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		/**
		 * The other provider methods do nothing; the provider only has to exist and answer call.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
