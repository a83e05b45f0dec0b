/*
 * UI tests for the main tabs, the home story lists and the story row actions, plus static helpers
 * that the other browse tests import. The helpers act as a user would: they send real touch events
 * for taps, drags and pull-to-refresh, and they idle the Robolectric main looper or advance its
 * clock so posted work and animations run. idleUntil polls while requests complete on real
 * threads. Other servers are swapped in by withApiHost, which replaces the photo.api.host property
 * around a body and restores it afterwards. The second, larger stub is built once and cached in a
 * static field for the rest of the run.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.advance;
import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static com.ixtalix.photo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtalix.photo.activity.MainActivity;
import com.ixtalix.photo.activity.MainTab;
import com.ixtalix.photo.activity.ShopHomeActivity2;
import com.ixtalix.photo.activity.StoryDetailActivity;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.util.OrderObserver;
import com.ixtalix.photo.view.ContactView;
import com.ixtalix.photo.view.HomeUserView;
import com.ixtalix.photo.view.HomeView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apistub.StubApiServer;

/** J3 main tabs, J4 home stories, J5 story row actions. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHomeTest {

	/**
	 * Second stub with extra data. withMoreData starts it on first use and it is reused for the
	 * rest of the run.
	 */
	private static StubApiServer more;

	@Before
	public void clean() {
		server();
		// The CommonParams instance is cleared before each test, so state left by an earlier
		// test's login does not carry over.
		CommonParams.getInstance().clear();
	}

	// ---- helpers shared with the other browse tests ----

	/** Runs body against a second stub with 12 more stories of 1003 (tag 3), one of 1004 without pictures (tag 1), a tag 5 with none and a bare user 1005 (sex 0). */
	static void withMoreData(Runnable body) throws Exception {
		if (more == null) {
			// The base data is read from stubs/data.json relative to the working directory and
			// extended in memory.
			JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/data.json").toPath()), StandardCharsets.UTF_8));
			data.getJSONArray("tags").put(new JSONObject().put("id", 5).put("name", "夜景"));
			data.getJSONArray("photographers").put(new JSONObject().put("qid", "1005").put("nickname", "新人").put("sex", "0"));
			// Twelve stories with ids 100 to 111 and titles numbered 0 to 11 go to photographer
			// 1003, each with tag 3 and one picture. Together with its own stories this gives the
			// longer paged lists the tests rely on.
			for (int i = 0; i < 12; i++) {
				data.getJSONArray("stories").put(new JSONObject().put("id", "" + (100 + i)).put("qid", "1003").put("title", "山" + i)
						.put("descs", "").put("pics", new JSONArray().put("gray.png")).put("tags", new JSONArray().put(3)).put("praise", 0));
			}
			// Story 112 has an empty picture array and is used to check rows that have no picture.
			data.getJSONArray("stories").put(new JSONObject().put("id", "112").put("qid", "1004").put("title", "无图")
					.put("descs", "").put("pics", new JSONArray()).put("tags", new JSONArray().put(1)).put("praise", 0));
			File file = new File(Files.createTempDirectory("stub").toFile(), "data.json");
			// The written data file gets a pics link beside it that points at the real picture
			// folder.
			Files.createSymbolicLink(file.toPath().resolveSibling("pics"), new File("stubs/pics").getAbsoluteFile().toPath());
			Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
			System.setProperty("stub.data", file.getPath());
			more = StubApiServer.start(0);
			// The stub.data property is set only while this server starts and is cleared right
			// afterwards.
			System.clearProperty("stub.data");
		}
		withApiHost("127.0.0.1:" + more.port(), body);
	}

	/** Runs body with the API host on a closed port, so every request fails to connect. */
	static void withServerDown(Runnable body) throws Exception {
		int port;
		// Binding port 0 yields a free port. Closing the socket leaves that port with no listener,
		// so connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		withApiHost("127.0.0.1:" + port, body);
	}

	private static void withApiHost(String host, Runnable body) {
		String before = System.getProperty("photo.api.host");
		System.setProperty("photo.api.host", host);
		try {
			body.run();
		} finally {
			System.setProperty("photo.api.host", before);
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent extras) {
		// setup() takes the activity through create, start and resume. The explicit component lets
		// the activity read its extras as it would when started normally.
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get();
	}

	static <T extends Activity> T open(Class<T> type, String key, String value) {
		return open(type, new Intent().putExtra(key, value));
	}

	static void assertStarted(Activity from, Class<?> type, String key, String value) {
		// getNextStartedActivity removes the intent from the queue, so consecutive calls check
		// consecutive launches.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		assertEquals(value, next.getStringExtra(key));
	}

	/** The page the pager shows once its scrolling has settled (frames drawn as the clock runs). */
	static View shownPage(ViewPager pager) {
		// Forty 16 ms frames give 640 ms of looper time. computeScroll steps the pager's scroller
		// on each frame until it settles.
		for (int i = 0; i < 40; i++) {
			advance(16);
			pager.computeScroll();
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Once scrolling has settled, the shown page is the child whose left edge equals the
			// scroll offset. For example, with 480-px pages, item 1 sits at scrollX 480.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** Text of a view in a view or a screen (title bar included). */
	static String text(Object root, int id) {
		// For a screen the search starts at the decor view, so the title bar, which lies outside
		// the content view, is found too.
		View view = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String title(Activity activity) {
		return text(activity, R.id.title_bar_mid);
	}

	/** Items in a list, without its header and footer rows. */
	static int items(ListView list) {
		// For example, with 3 stories, one header and one footer, getCount is 5 and this returns
		// 3.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The shown row of item i (of the first rows on screen). */
	static View row(ListView list, int i) {
		// Child indexes start at the first visible position, so this only works while the row is
		// on screen; otherwise it returns null or a different row.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** A finger tap: down and up on the view. */
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Both events share one down time and the up comes 50 ms later. The click is delivered
		// through the view's own touch handling, and the following idle runs whatever the handler
		// posted.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the list down by finger and waits until its refresh has finished. */
	static void pull(ListView list) {
		// The refresh wrapper is the list's grandparent.
		PullToRefreshListView ptr = (PullToRefreshListView) list.getParent().getParent();
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// The finger moves from y 10 to 600 in 40-px steps, far enough to pass the refresh
		// threshold. The assertion checks that a refresh actually started before waiting for it to
		// end.
		for (int y = 40; y <= 600; y += 40) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		assertTrue(ptr.isRefreshing());
		idleUntil(() -> !ptr.isRefreshing());
	}

	/** Drags the list by finger to its end (or back to its top) and lets go without a fling. */
	static void drag(ListView list, boolean toEnd) {
		long t = SystemClock.uptimeMillis();
		int y = 300;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Each step moves 200 px. Stepping stops after 59 moves or once the last item (or the
		// first, when going back) is visible.
		for (int i = 1; i < 60 && (toEnd ? list.getLastVisiblePosition() < list.getCount() - 1 : list.getFirstVisiblePosition() > 0); i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y += toEnd ? -200 : 200, 0));
		}
		// A final move at the same spot after a long pause gives the velocity tracker a zero
		// speed, so ACTION_UP starts no fling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a picture of this size (the stub's pictures differ in size from the placeholders). */
	static void waitPicture(View view, int width, int height) {
		idleUntil(() -> {
			Drawable d = ((ImageView) view).getDrawable();
			// Only a BitmapDrawable of exactly this size counts. The stub's pictures and the
			// placeholders differ in size, so the check tells the loaded picture apart from the
			// placeholder.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width
					&& ((BitmapDrawable) d).getBitmap().getHeight() == height;
		});
	}

	// ---- home ----

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ListView homeList(MainActivity main) {
		ViewPager pager = main.findViewById(R.id.vpg_story_tags);
		// Tag pages exist only after the tag request has answered. The list is then taken from the
		// settled page and waited on until its first row has been laid out.
		idleUntil(() -> pager.getAdapter().getCount() > 0);
		ListView list = ((PullToRefreshListView) shownPage(pager).findViewById(R.id.list_storys)).getRefreshableView();
		idleUntil(() -> items(list) > 0 && row(list, 0) != null);
		return list;
	}

	@Test
	public void mainTabsSwitchWithButtonsAndPager() {
		MainActivity main = main();
		ViewPager pager = main.findViewById(R.id.customViewPager1);
		// Three tab pages are expected, and the shown page type identifies each tab.
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(shownPage(pager) instanceof HomeView);
		main.findViewById(R.id.rbtn_tab_my).performClick();
		assertTrue(shownPage(pager) instanceof HomeUserView);
		assertEquals("我的", title(main));
		pager.setCurrentItem(2);
		assertTrue(shownPage(pager) instanceof ContactView);
		// Turning the pager must also check the matching radio button and change the title.
		assertTrue(((RadioButton) main.findViewById(R.id.rbtn_tab_contact)).isChecked());
		assertEquals("联系我们", title(main));
		// the silent update check finds version 1.1.0 on the stub
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void tabTagOfTheUserOpensTheMyTab() {
		// The tabTag extra selects the starting tab at launch.
		MainActivity main = open(MainActivity.class, new Intent().putExtra("tabTag", MainTab.TAB_USER));
		ViewPager pager = main.findViewById(R.id.customViewPager1);
		assertTrue(shownPage(pager) instanceof HomeUserView);
		assertTrue(((RadioButton) main.findViewById(R.id.rbtn_tab_my)).isChecked());
		assertEquals("我的", title(main));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		MainActivity main = main();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出来拍", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// After more than 2 s of real time the second back press counts as a new first press, so a
		// second toast appears and the screen stays open; the third press comes within 2 s and
		// finishes it.
		Thread.sleep(2100); // the app reads the wall clock
		main.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void destroyedMainScreenLeavesTheOrderObserver() {
		var main = Robolectric.buildActivity(MainActivity.class).setup();
		// The observers list is read through reflection and then checked again after destroy, so
		// the test relies on destroy removing the screen from this same list object.
		java.util.List<?> observers = ReflectionHelpers.getField(OrderObserver.getInstance(), "observers");
		assertTrue(observers.contains(main.get()));
		main.destroy();
		assertFalse(observers.contains(main.get()));
	}

	@Test
	public void homeShowsTagRowAndStoriesOfTheCheckedTag() {
		MainActivity main = main();
		RadioGroup tags = main.findViewById(R.id.rgp_tags);
		ListView list = homeList(main);
		assertEquals(4, tags.getChildCount());
		assertEquals(4, ((ViewPager) main.findViewById(R.id.vpg_story_tags)).getAdapter().getCount());
		// Tag buttons are looked up by the view ids that the tag row assigns them.
		assertEquals("儿童", ((RadioButton) tags.findViewById(3)).getText().toString());
		// page 0: tag 人像 (stories 1, 4, 8)
		assertEquals(3, items(list));
		View row = row(list, 0);
		assertEquals("林间", text(row, R.id.txt_nickname));
		assertEquals("人像、婚纱摄影", text(row, R.id.txt_skill));
		assertEquals("午后的窗边", text(row, R.id.txt_title));
		assertEquals("自然光人像，一次轻松的下午拍摄。", text(row, R.id.txt_content));
		// The tag label inside a row is found by view id 1.
		assertEquals("人像", text(row, 1));
		assertEquals("2张", text(row, R.id.txt_pic_count));
		waitPicture(row.findViewById(R.id.img_pic), 48, 36);
		// checking 风光 shows its page with its stories (2, 6, 7)
		tags.findViewById(2).performClick();
		ListView other = homeList(main);
		assertEquals("海边婚纱", text(row(other, 0), R.id.txt_title));
		assertEquals(3, items(other));
	}

	@Test
	public void homePagesAppendOnScrollRefreshFromFirstPageAndShowEmpty() throws Exception {
		withMoreData(() -> {
			MainActivity main = main();
			RadioGroup tags = main.findViewById(R.id.rgp_tags);
			homeList(main);
			tags.findViewById(2).performClick(); // 风光: 15 stories
			ListView list = homeList(main);
			// The first page holds 10 stories. Scrolling to the end loads the remaining 5 of the
			// 15, and the 15th row is built through getView because it lies off screen.
			assertEquals(10, items(list));
			drag(list, true);
			idleUntil(() -> items(list) == 15);
			assertEquals("山11", text(list.getAdapter().getView(list.getHeaderViewsCount() + 14, null, list), R.id.txt_title));
			// The list is dragged back to the top first, because the pull only starts a refresh
			// from there. The refresh reloads page one, leaving 10 items.
			drag(list, false);
			pull(list);
			assertEquals(10, items(list));
			assertEquals("海边婚纱", text(row(list, 0), R.id.txt_title));
			tags.findViewById(4).performClick(); // 夜景: none
			View page = shownPage(main.findViewById(R.id.vpg_story_tags));
			// The added tag has no stories, so its page shows the empty view instead of a list.
			idleUntil(() -> page.findViewById(R.id.rlt_empty_story).getVisibility() == View.VISIBLE);
		});
	}

	@Test
	public void homeNextPageAfterAFailedOrUnreadableAnswerKeepsTheListAndIsAskedAgain() throws Exception {
		// This server answers every request with 404 and no body, and it counts requests so the
		// test can wait for exactly one.
		HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // answers 404 with no body
		AtomicInteger asked = new AtomicInteger();
		blank.createContext("/", ex -> { asked.incrementAndGet(); ex.sendResponseHeaders(404, -1); ex.close(); });
		blank.start();
		int down;
		try (ServerSocket socket = new ServerSocket(0)) {
			down = socket.getLocalPort();
		}
		try {
			withMoreData(() -> {
				MainActivity main = main();
				homeList(main);
				((RadioGroup) main.findViewById(R.id.rgp_tags)).findViewById(2).performClick(); // 风光: 15 stories
				ListView list = homeList(main);
				withApiHost("127.0.0.1:" + down, () -> {
					// The next-page request goes to a closed port and must produce the network
					// toast.
					drag(list, true);
					idleUntil(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
				});
				withApiHost("127.0.0.1:" + blank.getAddress().getPort(), () -> {
					// Dragging up and back down asks for the next page again. After the one
					// request, 500 ms more of real time pass before the test checks that the
					// unreadable answer left the list at 10.
					drag(list, false);
					drag(list, true);
					idleUntil(() -> asked.get() == 1);
					long answered = System.currentTimeMillis() + 500;
					idleUntil(() -> System.currentTimeMillis() > answered);
					assertEquals(10, items(list));
				});
				drag(list, false);
				drag(list, true);
				// Back on the second stub, reaching 15 shows that the failures neither advanced
				// nor reset the page counter.
				idleUntil(() -> items(list) == 15); // page 1, neither skipped nor lost
			});
		} finally {
			blank.stop(0);
		}
	}

	@Test
	public void homeRequestFailuresShowTheNetworkToast() throws Exception {
		withServerDown(() -> {
			// A new main screen's first request fails, so the toast appears without any user
			// action.
			main();
			idleUntil(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		});
		MainActivity main = main();
		ListView list = homeList(main);
		// The toast is reset so that the following check can only be satisfied by the failed
		// refresh, which must also keep the 3 loaded stories.
		ShadowToast.reset();
		withServerDown(() -> {
			pull(list);
			assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
			assertEquals(3, items(list));
		});
	}

	@Test
	public void rowReboundToAStoryWithoutPicturesShowsNone() throws Exception {
		withMoreData(() -> {
			ListView list = homeList(main()); // 人像: stories 1, 4, 8, 112
			View row = row(list, 0);
			waitPicture(row.findViewById(R.id.img_pic), 48, 36);
			assertEquals("2张", text(row, R.id.txt_pic_count));
			// Passing the existing row as convertView rebinds it to story 112. The picture count
			// must then be cleared and the image must go back to the 48x48 placeholder, with
			// nothing kept from the previous story.
			list.getAdapter().getView(list.getHeaderViewsCount() + 3, row, list); // as the list reuses a row
			assertEquals("无图", text(row, R.id.txt_title));
			assertEquals("", text(row, R.id.txt_pic_count));
			waitPicture(row.findViewById(R.id.img_pic), 48, 48); // the blank placeholder
		});
	}

	@Test
	public void storyRowOpensShopAndStory() {
		MainActivity main = main();
		View row = row(homeList(main), 0);
		// The row's top part opens the photographer's shop by qid, and its middle part opens the
		// story by id.
		row.findViewById(R.id.rlt_top_part).performClick();
		assertStarted(main, ShopHomeActivity2.class, "qid", "1001");
		row.findViewById(R.id.llt_middle_bottom_part).performClick();
		assertStarted(main, StoryDetailActivity.class, "story_id", "1");
	}

	@Test
	public void praiseNeedsLoginThenTogglesOnTheServer() {
		ListView list = homeList(main());
		CheckBox praise = row(list, 0).findViewById(R.id.cbx_praise);
		// While logged out, the tap shows the login toast and the box must stay unchecked.
		tap(praise);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(praise.isChecked());

		// login runs the real captcha and login flow against the stub; a fresh main screen is then
		// opened with the logged-in state.
		AppTestSupport.login("13800000003", null);
		list = homeList(main());
		for (boolean on : new boolean[] {true, false}) {
			tap(row(list, 0).findViewById(R.id.cbx_praise));
			assertEquals(on, ((CheckBox) row(list, 0).findViewById(R.id.cbx_praise)).isChecked());
			// The pull reloads the list from the server, so the checked state is compared against
			// what the server stored rather than against the local toggle.
			pull(list); // the list again from the server
			assertEquals(on, ((CheckBox) row(list, 0).findViewById(R.id.cbx_praise)).isChecked());
		}
	}
}
