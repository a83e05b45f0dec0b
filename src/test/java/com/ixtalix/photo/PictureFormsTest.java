/*
 * Drives the picture picker and the two forms that take pictures from it under Robolectric, with a
 * fake media store and the stub API server behind them. pictures() fills the Media provider with
 * seven copied files. The helpers then walk the real hand-off: the caller's button starts the
 * folder list for a result, and the chosen folder comes back to the caller. The caller then starts
 * the file grid, and the grid's "files" list is delivered back to it. press and waitRequest turn
 * each request into the toast it ends with, so tests read as button presses and expected messages.
 * Media.paths is static, so each test that needs pictures calls pictures() first to reset it.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.*;
import static com.ixtalix.photo.FollowedAndLikedTest.newUser;
import static com.ixtalix.photo.FollowedAndLikedTest.size;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.ixtalix.photo.activity.*;
import com.ixtalix.photo.choisepic.*;
import com.ixtalix.photo.model.StatusResponse;
import com.ixtalix.photo.util.*;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** J16 picture picker; J15 shop registration and J17 order comment, which take pictures from it. */
@RunWith(RobolectricTestRunner.class)
public class PictureFormsTest {

	/** The device's media store of pictures: a row per file, _id in the order added. */
	public static class Media extends ContentProvider {
		/**
		 * Absolute paths of the listed files; a file's _id is its index plus one, and query, call
		 * and file all rely on that.
		 */
		static final List<String> paths = new ArrayList<>();

		/**
		 * Answers every listed file whatever the selection; each requested column holds the path
		 * except _id. A sort ending in " desc" reverses the rows, so with three paths the first
		 * row is _id 3.
		 */
		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
			var c = new MatrixCursor(columns);
			for (int n = 0; n < paths.size(); n++) {
				int i = sort != null && sort.endsWith(" desc") ? paths.size() - 1 - n : n;
				Object[] row = new Object[columns.length];
				// _id gets i + 1, matching the ids that call hands out.
				for (int j = 0; j < columns.length; j++) row[j] = columns[j].equals("_id") ? (Object) (i + 1) : paths.get(i);
				c.addRow(row);
			}
			return c;
		}

		/** MediaStore.scanFile: lists the file and answers its content uri. */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// A path scanned twice keeps its first id, so repeated calls answer the same uri.
			if (!paths.contains(path)) paths.add(path);
			var out = new Bundle();
			// The answer is EXTERNAL_CONTENT_URI with id index + 1, which file turns back into the
			// path.
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.indexOf(path) + 1));
			return out;
		}

		/**
		 * Inverse of call: parses the id from the uri and takes the path at id - 1; an id never
		 * handed out throws IndexOutOfBoundsException.
		 */
		static File file(Uri uri) {
			return new File(paths.get((int) ContentUris.parseId(uri) - 1));
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Seven pictures in folders Camera (c1-c4), Screenshots (s1), WeiXin (w1, w2), listed out of folder order. */
	static List<String> pictures() throws Exception {
		// Pairs of a path under sd/ and the stub colour file copied to it. The listing order gives
		// ids w1=1, c1=2, s1=3, c2=4, w2=5, c3=6, c4=7.
		String[] files = {"WeiXin/w1", "green", "DCIM/Camera/c1", "red", "Screenshots/s1", "blue", "DCIM/Camera/c2", "green",
				"WeiXin/w2", "red", "DCIM/Camera/c3", "blue", "DCIM/Camera/c4", "gray"};
		// The list is static, so it is emptied before refilling to keep the ids starting at 1.
		Media.paths.clear();
		for (int i = 0; i < files.length; i += 2) {
			var f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sd/" + files[i] + ".png");
			f.getParentFile().mkdirs();
			Files.copy(Paths.get("stubs/pics", files[i + 1] + ".png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Media.paths.add(f.getPath());
		}
		// Registers the provider under the MediaStore authority, so the app's media queries and
		// scan calls reach Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// A copy, so later scans that add paths do not change the list the test holds.
		return new ArrayList<>(Media.paths);
	}

	/**
	 * Hands the callee's result code and intent to the caller's onActivityResult as the system
	 * would. The callee must already be finishing, which checks that it really returned a result.
	 */
	static void deliver(Activity caller, Intent request, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	static void tapRow(ListView lv, int i) {
		// Clicks row i through the list's item listener, with the row view and its adapter id, as
		// a touch would.
		lv.performItemClick(lv.getChildAt(i), i, lv.getItemIdAtPosition(i));
	}

	/** The caller's button opens the folder list; row `folder` goes back; the caller opens that folder. */
	static ImageFileChoiseActivity openFolder(Activity caller, View button, int folder) {
		button.performClick();
		// The folder list is started for a result, and that request intent is reused to build it.
		IntentForResult start = shadowOf(caller).getNextStartedActivityForResult();
		var folders = Robolectric.buildActivity(ImageFolderChoiseActivity.class, start.intent).setup().get();
		tapRow((ListView) folders.findViewById(R.id.listView1), folder);
		// The chosen folder travels back to the caller, which reacts by starting the file grid for
		// a result; that second request becomes the grid's intent.
		deliver(caller, start.intent, folders);
		Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ImageFileChoiseActivity.class, open).setup().get();
	}

	/** Picks picture `cell` of folder `folder` with the caller's button; the caller gets the files. */
	static void pick(Activity caller, View button, int folder, int cell) {
		var files = openFolder(caller, button, folder);
		// In single-select mode a cell click finishes the grid with its "files" list, which
		// deliver passes to the caller.
		grid(files).getChildAt(cell).performClick();
		deliver(caller, files.getIntent(), files);
	}

	/** The folder list as a caller starts it, or the pictures of its row `folder` (if >= 0). */
	static Activity folders(int folder) {
		// Starts the list directly, with REQUEST_CODE 0 in its extras and no caller to receive the
		// result.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageFolderChoiseActivity.class).putExtra("REQUEST_CODE", 0);
		Activity folders = Robolectric.buildActivity(ImageFolderChoiseActivity.class, start).setup().get();
		if (folder < 0) return folders;
		tapRow((ListView) folders.findViewById(R.id.listView1), folder);
		// With no caller, the folder list's result intent is used as the grid's start intent, so
		// that intent must carry everything the grid needs.
		return Robolectric.buildActivity(ImageFileChoiseActivity.class, shadowOf(folders).getResultIntent()).setup().get();
	}

	static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.gridView1);
	}

	static boolean checked(Activity a, int cell) {
		return ((CheckBox) grid(a).getChildAt(cell).findViewById(R.id.checkBox1)).isChecked();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits until the request's "请求中" dialog is gone. */
	static void waitRequest() {
		// Also passes at once when no dialog was ever shown, so it can follow presses that send
		// nothing.
		idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Presses the button; answers the toast (after the request, if one was sent). */
	static String press(View button) {
		button.performClick();
		waitRequest();
		// This is the latest toast overall, so a press that shows none answers the previous toast.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void pickerListsFoldersAndReturnsTheTappedPicture() throws Exception {
		var pics = pictures();
		ListView lv = (ListView) folders(-1).findViewById(R.id.listView1);
		String[] expected = {"Camera 4张 64x36", "Screenshots 1张 40x40", "WeiXin 2张 48x36"}; // first = newest
		assertEquals(3, lv.getChildCount());
		for (int i = 0; i < 3; i++) {
			View row = lv.getChildAt(i);
			ImageView thumb = (ImageView) row.findViewById(R.id.image);
			// Waits until the thumbnail is a decoded picture rather than a drawable created from a
			// resource id, that is, until the loader has replaced the placeholder.
			idleUntil(() -> thumb.getDrawable() != null && shadowOf(thumb.getDrawable()).getCreatedFromResId() <= 0);
			assertEquals(expected[i], text(row, R.id.filename) + " " + text(row, R.id.count) + " " + size(thumb.getDrawable()));
		}
		var caller = Robolectric.buildActivity(CommentActivity.class).setup().get();
		// Row 2 is WeiXin, and its grid lists w2 before w1.
		var files = openFolder(caller, caller.findViewById(R.id.img_select_picture), 2);
		assertEquals(2, grid(files).getChildCount());
		grid(files).getChildAt(1).performClick(); // the older one, w1
		// pics.get(0) is WeiXin/w1.
		assertEquals(Arrays.asList(pics.get(0)), shadowOf(files).getResultIntent().getStringArrayListExtra("files"));
		deliver(caller, files.getIntent(), files);
		ImageView preview = (ImageView) caller.findViewById(R.id.img_preview);
		assertEquals(View.VISIBLE, preview.getVisibility());
		// The preview loads in the background, so the test waits for its size instead of checking
		// once.
		idleUntil(() -> size(preview.getDrawable()).equals("36x48"));
	}

	@Test
	public void multiSelectKeepsUpToTheLimitAndThumbTapDeselects() throws Exception {
		pictures();
		// multiSelect is static, so finally resets it to keep later tests in single-select mode.
		ImageFolderLoader.multiSelect = true;
		try {
			Activity files = folders(0);
			var strip = (LinearLayout) files.findViewById(R.id.selected_image_layout);
			var count = (TextView) files.findViewById(R.id.selected_num);
			// Row 0 is Camera with four cells; the first three clicks reach the limit.
			for (int i = 0; i < 3; i++) grid(files).getChildAt(i).performClick();
			assertEquals(3, strip.getChildCount());
			assertEquals("已选  3 张", count.getText().toString());
			grid(files).getChildAt(3).performClick(); // one too many
			// The message is built from maxSelect, while the counts here assume the limit is
			// three.
			assertEquals("最多只可选择" + ImageFolderLoader.maxSelect + "张", ShadowToast.getTextOfLatestToast());
			assertFalse(checked(files, 3));

			// The strip holds one thumb per selection in selection order, so its child 1 is cell
			// 1.
			strip.getChildAt(1).performClick(); // the thumb of cell 1
			assertFalse(checked(files, 1));
			assertEquals("已选  2 张", count.getText().toString());
			grid(files).getChildAt(3).performClick();
			assertTrue(checked(files, 0) && checked(files, 2) && checked(files, 3));
			assertEquals("已选  3 张", count.getText().toString());
			grid(files).getChildAt(0).performClick(); // at the limit a checked cell still unchecks
			assertFalse(checked(files, 0));
			assertEquals("已选  2 张", count.getText().toString());
			// In multi-select a cell click never finishes the grid.
			assertFalse(files.isFinishing());
		} finally {
			ImageFolderLoader.multiSelect = false;
		}
	}

	@Test
	public void cameraShotGoesIntoTheFolderAndTheGrid() throws Exception {
		// Item 6 is DCIM/Camera/c4, so dir is the Camera folder that row 0 shows.
		String dir = new File(pictures().get(6)).getParent();
		Activity files = folders(0);
		File shot = null;
		// Cancel first, then accept: a canceled shot must leave the grid at four cells, and an
		// accepted one adds a fifth.
		for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
			files.findViewById(R.id.title_bar_right).performClick();
			IntentForResult camera = shadowOf(files).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
			// The output uri is a Media uri, so file maps it back to the path the camera is to
			// write.
			shot = Media.file((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			assertEquals(dir, shot.getParent());
			// Only an accepted shot gets real picture bytes at that path.
			if (result == Activity.RESULT_OK) Files.copy(Paths.get("stubs/pics/red.png"), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
			shadowOf(files).receiveResult(camera.intent, result, null);
			// Lets the reload that follows the camera result run.
			advance(100);
			assertEquals(result == Activity.RESULT_OK ? 5 : 4, grid(files).getChildCount());
		}
		// The new shot is expected in cell 4, after the four older pictures.
		grid(files).getChildAt(4).performClick();
		assertEquals(List.of(shot.getPath()), shadowOf(files).getResultIntent().getStringArrayListExtra("files"));
	}

	/**
	 * Builds the screen with the given extras and waits for its start-up request to finish.
	 */
	static RegShopActivity regShop(Intent extras) {
		var intent = new Intent(RuntimeEnvironment.getApplication(), RegShopActivity.class).putExtras(extras);
		var a = Robolectric.buildActivity(RegShopActivity.class, intent).setup().get();
		waitRequest();
		return a;
	}

	static View form(Activity a) {
		return a.findViewById(R.id.regShopView1);
	}

	static View record(Activity a) {
		return a.findViewById(R.id.regShopChangeView1);
	}

	static void type(View parent, int id, String s) {
		((EditText) parent.findViewById(id)).setText(s);
	}

	/**
	 * Resource id of the right-hand compound drawable (index 2 of left, top, right, bottom);
	 * pic_selected there marks a picked picture.
	 */
	static int mark(View parent, int id) {
		return shadowOf(((TextView) parent.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
	}

	/** The record view: name, ID number, editable or locked, the button ("-" if hidden). */
	static String shown(View rec) {
		// The record counts as editable only when both the name field and the certificate picker
		// are enabled.
		boolean button = rec.findViewById(R.id.commit).getVisibility() == View.VISIBLE;
		return text(rec, R.id.name) + " " + text(rec, R.id.certificate_num) + (rec.findViewById(R.id.name).isEnabled()
				&& rec.findViewById(R.id.certificate_pic_choose).isEnabled() ? " editable " : " locked ") + (button ? text(rec, R.id.commit) : "-");
	}

	/** The status messages, red ones marked. */
	static String messages(Activity a) {
		// Rows come from the adapter with no convert view, so rows not laid out on screen are read
		// too.
		var lv = (ListView) record(a).findViewById(R.id.listView1);
		var b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// A row is red when its text colour equals the red_2 resource.
			boolean red = ((TextView) row.findViewById(R.id.msg)).getCurrentTextColor() == a.getResources().getColor(R.color.red_2);
			b.append(red ? "red " : "").append(text(row, R.id.msg)).append(';');
		}
		return b.toString();
	}

	/** Fills the form with two pictures and submits it. */
	static String submitForm(RegShopActivity a, String name, String idNumber) {
		View form = form(a);
		type(form, R.id.name, name);
		type(form, R.id.certificate_num, idNumber);
		// The certificate picture comes from Camera cell 0 and the licence from WeiXin cell 1.
		pick(a, form.findViewById(R.id.certificate_pic_choose), 0, 0);
		pick(a, form.findViewById(R.id.license_pic_choose), 2, 1);
		((CheckBox) form.findViewById(R.id.agree)).setChecked(true);
		return press(form.findViewById(R.id.commit));
	}

	@Test
	public void regShopFormSubmitsAndShowsTheRecord() throws Exception {
		pictures();
		newUser("13906150001", "认证甲");
		var a = regShop(new Intent().putExtra("tid", "2"));
		assertEquals(View.VISIBLE, form(a).getVisibility());
		assertEquals(View.GONE, record(a).getVisibility());
		assertEquals("提交成功", submitForm(a, "王一", "110101199901010011"));
		for (var shown : new RegShopActivity[] {a, regShop(new Intent())}) { // and as reloaded
			View rec = record(shown);
			assertEquals(View.GONE, form(shown).getVisibility());
			assertEquals(View.VISIBLE, rec.getVisibility());
			assertEquals("登录账号:13906150001", text(rec, R.id.account));
			// After a submit the record is locked, and its button offers to edit.
			assertEquals("王一 110101199901010011 locked 修改资料", shown(rec));
			assertEquals(R.drawable.pic_selected, mark(rec, R.id.certificate_pic_choose));
			assertEquals(R.drawable.pic_selected, mark(rec, R.id.license_pic_choose));
			assertEquals("red 认证资料已提交，等待审核;", messages(shown));
		}
	}

	@Test
	public void regShopFormChecksInOrderAndLinksTheAgreement() throws Exception {
		pictures();
		newUser("13906150002", "认证乙");
		var a = regShop(new Intent());
		View form = form(a), commit = form.findViewById(R.id.commit);
		// The agreement link opens the web screen with from 3.
		form.findViewById(R.id.agreement).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(3, web.getIntExtra("from", 0));

		// Counting the dialogs shown so far lets the last checks prove that no request dialog
		// appeared.
		int dialogs = ShadowDialog.getShownDialogs().size();
		var agree = (CheckBox) form.findViewById(R.id.agree);
		agree.setChecked(true);
		// The checks run in the order name, ID number, certificate picture, agreement. Each step
		// below fixes one field and expects the next message.
		assertEquals("姓名不能为空", press(commit));
		// A name made only of spaces counts as empty.
		type(form, R.id.name, "   ");
		type(form, R.id.certificate_num, "310101198001010022");
		assertEquals("姓名不能为空", press(commit));
		type(form, R.id.name, "李四");
		type(form, R.id.certificate_num, "");
		assertEquals("身份证号不能为空", press(commit));
		type(form, R.id.certificate_num, "310101198001010022");
		// Only the licence is picked, so the certificate picture check is the one that fails.
		pick(a, form.findViewById(R.id.license_pic_choose), 1, 0);
		assertEquals("证件照片不能为空", press(commit));
		pick(a, form.findViewById(R.id.certificate_pic_choose), 0, 1);
		assertEquals(R.drawable.pic_selected, mark(form, R.id.certificate_pic_choose));
		agree.setChecked(false);
		assertEquals("请同意用户协议", press(commit));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // nothing was sent
		assertEquals(View.GONE, record(a).getVisibility());
	}

	@Test
	public void regShopRecordEditsAndResubmits() throws Exception {
		pictures();
		newUser("13906150003", "认证丙");
		var a = regShop(new Intent());
		assertEquals("提交成功", submitForm(a, "王二", "110101199902020022"));
		View rec = record(a), button = rec.findViewById(R.id.commit);
		button.performClick(); // turns editing on
		assertEquals("王二 110101199902020022 editable 重新提交", shown(rec));
		type(rec, R.id.name, " ");
		assertEquals("姓名不能为空", press(button));
		type(rec, R.id.name, "王贰");
		assertEquals("提交成功", press(button)); // the server's pictures are not sent again
		assertEquals("王贰 110101199902020022 locked 修改资料", shown(rec));
		// The older message comes first, and only the latest one is red.
		assertEquals("认证资料已提交，等待审核;red 认证资料已修改，等待审核;", messages(a));

		button.performClick();
		pick(a, rec.findViewById(R.id.certificate_pic_choose), 1, 0); // a new local picture
		type(rec, R.id.certificate_num, "110101199902020023");
		assertEquals("提交成功", press(button));
		assertEquals("王贰 110101199902020023 locked 修改资料", shown(rec));
	}

	@Test
	public void regShopApprovedIsLockedAndBackWithPushOpensUserTab() throws Exception {
		// Logs in to an account whose record the stub already holds as approved, so nothing can be
		// edited.
		login("13800000003", "山行");
		var a = regShop(new Intent().putExtra("push", true));
		assertEquals("赵山 510101198501011234 locked -", shown(record(a)));
		assertEquals("认证资料已提交，等待审核;red 认证已通过;", messages(a));
		// With push set, back finishes the screen and opens MainActivity on the user tab, clearing
		// the activities above it.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MainTab.TAB_USER, next.getSerializableExtra("tabTag"));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		var plain = regShop(new Intent()); // without push back only closes it
		plain.onBackPressed();
		assertTrue(plain.isFinishing() && shadowOf(plain).getNextStartedActivity() == null);
	}

	/**
	 * Collects each order update sent through OrderObserver as "statusInfo statusDetail", so tests
	 * can see an order become complete.
	 */
	static class Orders extends ArrayList<String> implements EmptyMarker, ModelCallback {
		Orders() {
			// It registers in the constructor, so only updates sent after creation are seen.
			OrderObserver.getInstance().register(this);
		}

		@Override
		public void onResult(StatusResponse order) {
			add(order.statusInfo + " " + order.statusDetail);
		}
	}

	static CommentActivity comment(String bookId) {
		// The order carries the book id in statusInfo and detail "0"; a completed comment is
		// expected to report detail "1".
		var order = new StatusResponse();
		order.statusInfo = bookId;
		order.statusDetail = "0";
		var intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("order", order);
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	/** Types the text, presses 提交 and answers the toast. */
	static String send(CommentActivity a, String text) {
		((EditText) a.findViewById(R.id.edt_content)).setText(text);
		return press(a.findViewById(R.id.title_bar_right));
	}

	/** The stub's last comment: book id, rate, text, number of pictures. */
	static String lastComment() throws Exception {
		// Reads what the stub server last received as a comment.
		var c = new JSONObject(server().lastComment());
		return c.get("bookid") + " " + c.get("rate") + " " + c.get("content") + " " + c.getJSONArray("pics").length();
	}

	@Test
	public void commentWithPictureCompletesTheOrder() throws Exception {
		pictures();
		newUser("13906170001", "评价甲");
		var orders = new Orders();
		var a = comment("B170001");
		// The middle rating is sent as rate 2.
		a.findViewById(R.id.rbtn_comment_middle).performClick();
		pick(a, a.findViewById(R.id.img_select_picture), 2, 0); // w2
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_preview).getVisibility());
		assertEquals(a.getString(R.string.toast_comment_success), send(a, "拍得很自然，下次还来"));
		assertTrue(a.isFinishing());
		// The completed order comes back through OrderObserver with detail 1.
		assertEquals(List.of("B170001 1"), orders);
		assertEquals("B170001 2 拍得很自然，下次还来 1", lastComment());
	}

	@Test
	public void commentRatingsAndBlankText() throws Exception {
		newUser("13906170002", "评价乙");
		var bad = comment("B170002");
		bad.findViewById(R.id.rbtn_comment_bad).performClick();
		// Text made only of spaces is refused, and the screen stays open.
		assertEquals(bad.getString(R.string.toast_comment_empty), send(bad, "   "));
		assertFalse(bad.isFinishing());
		assertEquals(bad.getString(R.string.toast_comment_success), send(bad, "约定的时间迟到了"));
		assertEquals("B170002 3 约定的时间迟到了 0", lastComment());
		var good = comment("B170003");
		// Switching back to good after bad sends rate 1.
		good.findViewById(R.id.rbtn_comment_bad).performClick();
		good.findViewById(R.id.rbtn_comment_good).performClick();
		send(good, "很满意");
		assertEquals("B170003 1 很满意 0", lastComment());
	}

	@Test
	public void commentFailuresShowServerMessageOrToasts() throws Exception {
		server();
		// A suspended login makes the comment refuse with a login prompt.
		AccountManager.getInstance().logout(RuntimeEnvironment.getApplication(), LoginStatus.SUSPEND_LOGIN);
		var orders = new Orders();
		var a = comment("B170004");
		assertEquals("请先登录", send(a, "还不错"));

		// Held in a one-element array so that the handler lambda sees the change from 502 to 200.
		int[] status = {502};
		// Port 0 takes any free loopback port, which getAddress reports afterwards.
		var fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fake.createContext("/", ex -> {
			byte[] page = "<html>busy</html>".getBytes("UTF-8");
			ex.sendResponseHeaders(status[0], page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		fake.start();
		String host = System.getProperty("photo.api.host");
		// Points the app's API host at the fake server for the two sends below.
		System.setProperty("photo.api.host", "127.0.0.1:" + fake.getAddress().getPort());
		try {
			// A 502 answer counts as the network being unavailable.
			assertEquals(a.getString(R.string.toast_network_unavailable), send(a, "还不错"));
			status[0] = 200;
			// A 200 answer whose body is HTML counts as a server error.
			assertEquals(a.getString(R.string.toast_sever_error), send(a, "还不错"));
		} finally {
			// Restored even when an assertion fails, so later tests reach the stub again.
			System.setProperty("photo.api.host", host);
			fake.stop(0);
		}
		assertFalse(a.isFinishing());
		// No failed send completes the order.
		assertEquals(List.of(), orders);
	}
}
