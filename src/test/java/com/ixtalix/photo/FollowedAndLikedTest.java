/*
 * Robolectric tests for the followed-photographers list in FavoritesActivity and the liked-albums
 * list in PraiseAlbumActivity, run against the local HTTP test server. Helper methods post forms
 * straight to that server, as another device would, to register accounts, follow or unfollow
 * photographers and like stories. This lets each test change server state before a screen opens or
 * while it is open. Touch helpers feed synthetic MotionEvents and step the looper and clock
 * together, so scrolling, paging and pull-to-refresh run as they would on a device. Row helpers
 * read the adapter that sits behind the list's header views.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtalix.photo.activity.*;
import com.ixtalix.photo.model.QihooAccount;
import com.ixtalix.photo.util.AccountManager;

import java.net.*;
import java.time.Duration;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J13 followed photographers (FavoritesActivity) and J14 liked albums (PraiseAlbumActivity). */
@RunWith(RobolectricTestRunner.class)
public class FollowedAndLikedTest {

	/** Posts a form to the stub server as another device would. */
	static JSONObject api(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		// Builds the body as &key=value pairs with URL-encoded values; kv must hold an even number
		// of strings, or kv[i + 1] runs past the array.
		for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		var c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/" + path).openConnection();
		// With doOutput set, HttpURLConnection sends the body as a POST; reading the input stream
		// then returns the server's JSON answer.
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** Registers an account with a nickname (if new); answers its qid. */
	static String account(String phone, String nickname) throws Exception {
		// Asks the server to issue a captcha for the phone, registers with the captcha it
		// recorded, then sets the nickname using the returned qid and token t.
		api("jt", "p", phone);
		JSONObject d = api("zc", "p", phone, "s", server().lastCaptcha(phone)).getJSONObject("data");
		api("nx", "qid", d.getString("qid"), "t", d.getString("t"), "n", nickname);
		return d.getString("qid");
	}

	static QihooAccount newUser(String phone, String nickname) throws Exception {
		account(phone, nickname);
		// Logs in through the app so AccountManager holds the new account, which is then returned.
		login(phone, nickname);
		return AccountManager.getInstance().getAccount(RuntimeEnvironment.getApplication());
	}

	static void asMe(String path, String... kv) throws Exception {
		QihooAccount me = AccountManager.getInstance().getAccount(RuntimeEnvironment.getApplication());
		// Every call is signed with the logged-in user's qid and token, placed before the caller's
		// own pairs.
		var all = new ArrayList<>(List.of("qid", me.qid, "t", me.token));
		all.addAll(List.of(kv));
		// Fails the test at once unless the server answers errno 0.
		assertEquals(0, api(path, all.toArray(new String[0])).getInt("errno"));
	}

	static void follow(String op, String... qids) throws Exception {
		// op is sent as given; the tests pass 0 to follow and 1 to unfollow, one request per qid
		// in order.
		for (String q : qids) asMe("collect", "uqid", q, "op", op);
	}

	/** Runs the main looper and the wall clock on (animations use both). */
	static void run(long ms) {
		// Steps in 16 ms frames, idling the main looper and then calling SystemClock.sleep(2) each
		// frame; 1500 ms therefore takes 94 frames (0, 16, ... 1488).
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			SystemClock.sleep(2);
		}
	}

	/** A finger drag on the view from fromY to toY (a tap if they are equal). */
	static void swipe(View v, float fromY, float toY) {
		// All events share one down time, so the view sees a single gesture.
		long down = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// Twelve events: DOWN at i = 0, MOVE for 1 to 10, UP at 11. The y advances a tenth of the
		// way each step, and min(i, 10) keeps the UP at toY; from 400 to 20 the steps are 400,
		// 362, 324 ... 20.
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, fromY + (toY - fromY) * Math.min(i, 10) / 10, 0));
			// 16 ms between events; 1500 ms after the UP lets flings, refresh animations and the
			// server's answer settle before the next step.
			run(i < 11 ? 16 : 1500);
		}
	}

	/** Swipes up until the last row shows (at least once). */
	static void swipeToEnd(ListView lv) {
		// The i == 0 clause swipes once even when the last row already shows, so the list is
		// always pushed to its end; at most 8 swipes.
		for (int i = 0; i == 0 || i < 8 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) swipe(lv, 400, 20);
	}

	/** Swipes down to the top, then pulls the list down to refresh it. */
	static void pull(PullToRefreshListView ptr) {
		// Scrolls back to the first row (at most 8 swipes), then drags the PullToRefreshListView
		// itself, not its inner list, 420 px down to start a refresh.
		for (int i = 0; i < 8 && ptr.getRefreshableView().getFirstVisiblePosition() > 0; i++) swipe(ptr.getRefreshableView(), 20, 400);
		swipe(ptr, 20, 440);
	}

	static PullToRefreshListView ptr(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.listView);
	}

	static int rows(ListView lv) {
		// Counts data rows only: the wrapped adapter leaves out the header and footer views that
		// HeaderViewListAdapter adds.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	static View row(ListView lv, int i) {
		// Builds a fresh view from the adapter, offset by the header count, so rows scrolled out
		// of sight can still be read.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** The list's child showing data row i. */
	static View shown(ListView lv, int i) {
		// Unlike row, answers the on-screen child, so it is null when row i is scrolled out; used
		// where images load into the real view.
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	static Intent click(Activity a, ListView lv, int i) {
		// List positions count header views, data indices do not.
		int pos = i + lv.getHeaderViewsCount();
		lv.performItemClick(row(lv, i), pos, lv.getItemIdAtPosition(pos));
		// The activity the click started, or null if none.
		return shadowOf(a).getNextStartedActivity();
	}

	static String size(Drawable d) {
		// Describes a drawable by intrinsic size, e.g. 48x36, so a test can wait for a loaded
		// image; a null drawable gives none.
		return d == null ? "none" : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
	}

	static TextView nick(View row) {
		// Assumes the row is a LinearLayout with the avatar at child 0 and the nickname text at
		// child 1.
		return (TextView) ((LinearLayout) row).getChildAt(1);
	}

	static int sexIcon(View row) {
		// Resource id of the nickname's right compound drawable, which holds the sex icon.
		return shadowOf(nick(row).getCompoundDrawables()[2]).getCreatedFromResId();
	}

	static String followed(ListView lv) {
		var names = new ArrayList<String>();
		for (int i = 0; i < rows(lv); i++) names.add(nick(row(lv, i)).getText().toString());
		return String.join(" ", names);
	}

	static String title(ListView lv, int i) {
		return ((TextView) row(lv, i).findViewById(R.id.story_title)).getText().toString();
	}

	@Test
	public void followedPhotographersShowAndOpenTheirShop() throws Exception {
		newUser("13906130001", "关注甲");
		// Rows come in the order the follows were made: 1002 first, then 1001.
		follow("0", "1002", "1001");
		var fav = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView lv = ptr(fav).getRefreshableView();
		idleUntil(() -> rows(lv) == 2);
		assertEquals("小满 林间", followed(lv));
		// Waits for the first avatar to load at 48x36 before the icons are read.
		idleUntil(() -> size(((ImageView) ((LinearLayout) shown(lv, 0)).getChildAt(0)).getDrawable()).equals("48x36"));
		assertEquals(R.drawable.sex_girl, sexIcon(shown(lv, 0)));
		assertEquals(R.drawable.sex_boy, sexIcon(shown(lv, 1)));
		// Row 1 holds the second follow, so the shop opens for that qid.
		Intent shop = click(fav, lv, 1);
		assertEquals(ShopHomeActivity2.class.getName(), shop.getComponent().getClassName());
		assertEquals("1001", shop.getStringExtra("qid"));
	}

	@Test
	public void followedListPagesAndPullRestartsAtPageZero() throws Exception {
		// Seven extra accounts plus four photographers make 11 follows: a full first page of 10
		// and one row on page 1.
		String[] others = new String[7];
		for (int i = 0; i < others.length; i++) others[i] = account("1390613010" + i, "影友" + i);
		newUser("13906130002", "关注乙");
		follow("0", "1001", "1002", "1003", "1004");
		follow("0", others);
		var fav = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView lv = ptr(fav).getRefreshableView();
		idleUntil(() -> rows(lv) == 10);
		swipeToEnd(lv); // page 1 has the 11th, page 2 is empty and changes nothing
		idleUntil(() -> rows(lv) == 11);
		swipeToEnd(lv);
		assertEquals("林间 小满 山行 阿禾 影友0 影友1 影友2 影友3 影友4 影友5 影友6", followed(lv));

		// Afterwards the server holds ten follows with 1001 moved to the end, so page 0 is full
		// and page 1 stays empty until 1002 is followed again below.
		follow("1", "1001", "1002");
		follow("0", "1001");
		pull(ptr(fav)); // page 0 replaces the rows
		idleUntil(() -> rows(lv) == 10);
		assertEquals("山行 阿禾 影友0 影友1 影友2 影友3 影友4 影友5 影友6 林间", followed(lv));
		follow("0", "1002");
		swipeToEnd(lv); // page 1 again, counted from the refresh
		idleUntil(() -> rows(lv) == 11);
		assertEquals("小满", nick(row(lv, 10)).getText());
	}

	static CheckBox followBox(String qid) {
		var open = new Intent(RuntimeEnvironment.getApplication(), ShopHomeActivity2.class).putExtra("qid", qid);
		var shop = Robolectric.buildActivity(ShopHomeActivity2.class, open).setup().get();
		// Waits until the shop's nickname has loaded, so the follow box already reflects the
		// server's state.
		idleUntil(() -> ((TextView) shop.findViewById(R.id.txt_nickname)).getText().length() > 0);
		return (CheckBox) shop.findViewById(R.id.cbx_attention);
	}

	@Test
	public void emptyListFollowsChangesMadeInAShop() throws Exception {
		QihooAccount me = newUser("13906130003", "关注丙");
		var fav = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView lv = ptr(fav).getRefreshableView();
		View empty = fav.findViewById(R.id.noData);
		idleUntil(() -> empty.getVisibility() == View.VISIBLE);
		CheckBox box = followBox(me.qid);
		swipe(box, 2, 2); // a tap: one's own shop cannot be followed
		// Refusing one's own shop shows a toast and leaves the box unchecked and the list empty.
		assertEquals(fav.getString(R.string.favorit_no_myself), ShadowToast.getTextOfLatestToast());
		assertFalse(box.isChecked());
		assertEquals(0, rows(lv));

		box = followBox("1004");
		// Following from the shop updates the open favourites list without a pull, and hides its
		// empty view.
		swipe(box, 2, 2);
		idleUntil(() -> rows(lv) == 1);
		assertEquals(fav.getString(R.string.favorit_op_success), ShadowToast.getTextOfLatestToast());
		assertEquals("阿禾", followed(lv));
		assertEquals(R.drawable.sex_girl, sexIcon(row(lv, 0)));
		assertEquals(View.GONE, empty.getVisibility());
		swipe(box, 2, 2);
		idleUntil(() -> rows(lv) == 0);
		assertEquals(fav.getString(R.string.favorit_cancel_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, empty.getVisibility());

		follow("0", "1004"); // followed again elsewhere: the shown list does not have it
		box = followBox("1004");
		// The shop reads the server's state, so the box starts checked.
		assertTrue(box.isChecked());
		ShadowToast.reset();
		swipe(box, 2, 2);
		// Unfollowing still reports success; with no matching row the open list stays empty.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(fav.getString(R.string.favorit_cancel_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(lv));
	}

	@Test
	public void likedAlbumsShowAndOpenTheStory() throws Exception {
		newUser("13906140001", "点赞甲");
		// Likes story 6, then story 4, on the server before the screen opens.
		asMe("storypraise", "id", "6", "praise", "1");
		asMe("storypraise", "id", "4", "praise", "1");
		var album = Robolectric.buildActivity(PraiseAlbumActivity.class).setup().get();
		ListView lv = ptr(album).getRefreshableView();
		idleUntil(() -> rows(lv) == 2);
		// Newest like first: story 4 is row 0, story 6 is row 1.
		assertEquals("周末的公园 雪山日出", title(lv, 0) + " " + title(lv, 1));
		// Both the photographer's avatar and the story picture must load in the visible first row.
		idleUntil(() -> size(((ImageView) shown(lv, 0).findViewById(R.id.head_pic)).getDrawable()).equals("48x36")
				&& size(((ImageView) shown(lv, 0).findViewById(R.id.story_pic)).getDrawable()).equals("36x48"));
		Intent story = click(album, lv, 1);
		assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
		assertEquals("6", story.getStringExtra("story_id"));
	}

	@Test
	public void likedAlbumsEmptyViewPullAndNextPage() throws Exception {
		newUser("13906140002", "点赞乙");
		var album = Robolectric.buildActivity(PraiseAlbumActivity.class).setup().get();
		ListView lv = ptr(album).getRefreshableView();
		View empty = album.findViewById(R.id.noData);
		idleUntil(() -> empty.getVisibility() == View.VISIBLE);
		// Eight likes made while the empty screen is open; only the pull makes them appear.
		for (int id = 1; id <= 8; id++) asMe("storypraise", "id", "" + id, "praise", "1");
		pull(ptr(album));
		idleUntil(() -> rows(lv) == 8);
		assertEquals(View.GONE, empty.getVisibility());
		swipeToEnd(lv); // the next page is empty: the rows stay as they are
		// The list is scrolled to its last position and still holds the same 8 rows.
		assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
		assertEquals(8, rows(lv));
		asMe("storypraise", "id", "2", "praise", "0");
		asMe("storypraise", "id", "7", "praise", "0");
		// After two unlikes, the pull reloads page 0 with the remaining 6 rows.
		pull(ptr(album));
		idleUntil(() -> rows(lv) == 6);
		assertEquals("午后的窗边 街头写真", title(lv, 0) + " " + title(lv, 5));
	}
}
