/*
 * Robolectric tests for the service detail, another user's page and the picture browser, run
 * against the shared stub server and built on BrowseHomeTest's open, text, drag and picture-wait
 * helpers. Each screen is opened with its id extra. The main looper is then idled until loading
 * has visibly ended, because requests finish on real threads. Offline behaviour comes from
 * clearing the active network in the shadow ConnectivityManager. Fallback profile data comes from
 * the second stub that withMoreData serves.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.advance;
import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static com.ixtalix.photo.AppTestSupport.server;
import static com.ixtalix.photo.BrowseHomeTest.drag;
import static com.ixtalix.photo.BrowseHomeTest.open;
import static com.ixtalix.photo.BrowseHomeTest.shownPage;
import static com.ixtalix.photo.BrowseHomeTest.text;
import static com.ixtalix.photo.BrowseHomeTest.title;
import static com.ixtalix.photo.BrowseHomeTest.waitPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalix.photo.activity.ImageBrowserActivity;
import com.ixtalix.photo.activity.SvcDetailActivity;
import com.ixtalix.photo.activity.UserInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J8 service detail, J23 another user's page, J24 picture browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDetailTest {

	@Before
	public void clean() {
		// server() starts the stub and sets the API host properties on first use, and clears
		// leftover singleton listeners once per new Robolectric application, so it must run before
		// any screen is opened.
		server();
	}

	// ---- J8 service detail ----

	private static SvcDetailActivity service(String id) {
		// Waits until the loading layout is no longer visible; after that the screen shows either
		// the service or its error state.
		SvcDetailActivity svc = open(SvcDetailActivity.class, "svc_id", id);
		idleUntil(() -> svc.findViewById(R.id.network_loading_layout).getVisibility() != View.VISIBLE);
		return svc;
	}

	/** Which dots are red ("R") and grey ("g"). */
	private static String dots(Activity svc) {
		// Compares each dot's current text colour with the resolved colour resources; any other
		// colour becomes "?", so a third state fails the string comparison visibly.
		LinearLayout dots = svc.findViewById(R.id.dot_layout);
		int red = svc.getResources().getColor(R.color.new_red_1), grey = svc.getResources().getColor(R.color.new_gray_3);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < dots.getChildCount(); i++) {
			int color = ((TextView) dots.getChildAt(i)).getCurrentTextColor();
			// For example, two pictures with the first one selected give "Rg".
			b.append(color == red ? "R" : color == grey ? "g" : "?");
		}
		return b.toString();
	}

	@Test
	public void serviceDetailShowsPicturesTitlePriceAndRules() {
		SvcDetailActivity svc = service("1");
		assertEquals("服务详情", title(svc));
		ViewPager pager = svc.findViewById(R.id.allpic_viewPager);
		// Service 1 has two pictures, so the pager has two pages and the dot row has two dots.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Rg", dots(svc));
		assertEquals("个人写真", text(svc, R.id.txt_title));
		assertEquals("599次", text(svc, R.id.txt_price));
		GridView grid = svc.findViewById(R.id.gdv_svc_detail1);
		assertEquals(2, grid.getAdapter().getCount());
		// Building the cell with getView and no convertView reads the adapter's text directly,
		// without depending on the grid's layout.
		assertEquals("先行赔付", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
		ListView list = svc.findViewById(R.id.listview_svc_detail2);
		// Header rows are subtracted so that exactly one rules entry is counted.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// Section names and bullet lines are joined with CRLF, and a separator also follows the
		// last line.
		assertEquals("服务说明\r\n拍摄时长\r\n  •  2小时\r\n交付\r\n  •  7天内交付精修照片\r\n",
				((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
	}

	@Test
	public void servicePagesTurnTheDotsAndBackToTopScrollsUp() {
		SvcDetailActivity svc = service("5");
		((ViewPager) svc.findViewById(R.id.allpic_viewPager)).setCurrentItem(1);
		// Moving to page 1 turns the red dot to the second position; moving back must also restore
		// grey on the second dot.
		assertEquals("gR", dots(svc));
		((ViewPager) svc.findViewById(R.id.allpic_viewPager)).setCurrentItem(0);
		assertEquals("Rg", dots(svc));

		// Service 2's rules list is long enough to scroll.
		svc = service("2");
		ListView rules = svc.findViewById(R.id.listview_svc_detail2);
		drag(rules, true);
		// The list counts as scrolled if it has moved past its first row or if that row is shifted
		// above the top edge.
		assertTrue(rules.getFirstVisiblePosition() > 0 || rules.getChildAt(0).getTop() < 0);
		svc.findViewById(R.id.img_back_to_top).performClick();
		// The back-to-top scroll is animated on the looper clock, so 500 ms are advanced before
		// checking that the first row sits exactly at 0.
		advance(500);
		assertEquals(0, rules.getFirstVisiblePosition());
		assertEquals(0, rules.getChildAt(0).getTop());
	}

	@Test
	public void serviceDetailOfflineSendsNothingAndMissingServiceToasts() throws InterruptedException {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so that it can be put back for the second half of the
		// test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SvcDetailActivity offline = open(SvcDetailActivity.class, "svc_id", "1");
		assertEquals(View.VISIBLE, offline.findViewById(R.id.network_unreachable_layout).getVisibility());
		// Real time passes for any request thread, and looper time passes for posted work. A
		// missing toast and a null pager adapter then show that nothing was requested or bound.
		Thread.sleep(500);
		advance(500);
		assertNull(ShadowToast.getLatestToast());
		assertNull(((ViewPager) offline.findViewById(R.id.allpic_viewPager)).getAdapter());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Id 99 is looked up only after the network is restored, so the failure toast comes from
		// the stub's answer rather than from the offline check.
		service("99");
		idleUntil(() -> "获取服务详情失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- J23 another user's page ----

	private static UserInfoActivity user(String uqid) {
		UserInfoActivity page = open(UserInfoActivity.class, "uqid", uqid);
		// A non-empty nickname marks the end of loading.
		idleUntil(() -> ((TextView) page.findViewById(R.id.nickname1)).length() > 0);
		return page;
	}

	/** The icon right of the nickname, as its drawable resource (0 for none). */
	private static int sexIcon(Activity page) {
		// Index 2 of getCompoundDrawables is the right-hand drawable; the shadow reports the
		// resource it was created from.
		Drawable icon = ((TextView) page.findViewById(R.id.nickname1)).getCompoundDrawables()[2];
		return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
	}

	@Test
	public void otherUserPageShowsTheProfile() {
		UserInfoActivity page = user("1002");
		assertEquals("小满个人主页", title(page));
		assertEquals("小满", text(page, R.id.nickname1));
		assertEquals(R.drawable.sex_girl, sexIcon(page));
		assertEquals("26岁", text(page, R.id.age));
		assertEquals("上海 徐汇", text(page, R.id.address));
		assertEquals("恋爱中", text(page, R.id.feelings));
		assertEquals("儿童、家庭摄影", text(page, R.id.introduction));
		// The stub's pictures differ in size from the placeholders, so a 48x36 bitmap shows the
		// real avatar has loaded.
		waitPicture(page.findViewById(R.id.head), 48, 36);
	}

	@Test
	public void otherUserPageSexAgeAndFeelingsFallBacks() throws Exception {
		assertEquals(R.drawable.sex_boy, sexIcon(user("1001")));
		// User 1005 exists only on the second stub, with sex "0" and no age or relationship data,
		// so the icon is absent, the age reads "0" and the relationship field shows the default
		// label.
		BrowseHomeTest.withMoreData(() -> {
			UserInfoActivity page = user("1005");
			assertEquals(0, sexIcon(page));
			assertEquals("0", text(page, R.id.age));
			assertEquals("保密", text(page, R.id.feelings));
		});
	}

	// ---- J24 picture browser ----

	@Test
	public void pictureBrowserStartsAtPositionAndCountsPages() {
		// Picture URLs point at the stub's /pic/ path, built from the live port.
		String base = "http://127.0.0.1:" + server().port() + "/pic/";
		ArrayList<String> images = new ArrayList<>(Arrays.asList(base + "red.png", base + "green.png", base + "gray.png"));
		ImageBrowserActivity browser = open(ImageBrowserActivity.class, new Intent().putStringArrayListExtra("image", images).putExtra("position", 1));
		ViewPager pager = browser.findViewById(R.id.viewPager);
		// The position extra is 0-based and the counter is 1-based, so position 1 of three images
		// reads "2/3".
		assertEquals("2/3", text(browser, R.id.page_num));
		// Each stub picture has its own size, so the expected size identifies which image the
		// settled page has loaded.
		waitPicture(shownPage(pager), 36, 48);
		pager.setCurrentItem(2);
		assertEquals("3/3", text(browser, R.id.page_num));
		waitPicture(shownPage(pager), 64, 36);
	}
}
