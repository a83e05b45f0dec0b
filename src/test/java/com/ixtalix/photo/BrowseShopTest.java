/*
 * Tests for the story detail screen and the photographer's shop, using the shared stub and
 * BrowseHomeTest's helpers. Shop rows are built through the adapter because the tall header keeps
 * them off screen, and item clicks are sent with header-adjusted positions. Dialogs are checked
 * through ShadowDialog's latest dialog. The follow test logs in through AppTestSupport.login, and
 * failure paths run with the API host on a closed port.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static com.ixtalix.photo.AppTestSupport.server;
import static com.ixtalix.photo.BrowseHomeTest.assertStarted;
import static com.ixtalix.photo.BrowseHomeTest.drag;
import static com.ixtalix.photo.BrowseHomeTest.items;
import static com.ixtalix.photo.BrowseHomeTest.open;
import static com.ixtalix.photo.BrowseHomeTest.pull;
import static com.ixtalix.photo.BrowseHomeTest.tap;
import static com.ixtalix.photo.BrowseHomeTest.text;
import static com.ixtalix.photo.BrowseHomeTest.title;
import static com.ixtalix.photo.BrowseHomeTest.waitPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtalix.photo.activity.ShopHomeActivity2;
import com.ixtalix.photo.activity.StoryDetailActivity;
import com.ixtalix.photo.activity.SvcDetailActivity;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.view.CallHotlineDialog;
import com.ixtalix.photo.view.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6 story detail, J7 shop. */
@RunWith(RobolectricTestRunner.class)
public class BrowseShopTest {

	@Before
	public void clean() {
		// Each test needs the stub running and the CommonParams instance cleared before a screen
		// opens.
		server();
		CommonParams.getInstance().clear();
	}

	private static void assertShowing(Class<? extends Dialog> type) {
		// Only the most recently created dialog is checked, so this must run straight after the
		// click that shows it.
		assertTrue(type.isInstance(ShadowDialog.getLatestDialog()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	// ---- J6 story detail ----

	@Test
	public void storyDetailShowsTheStoryAndOpensShopHotlineAndShare() {
		StoryDetailActivity detail = open(StoryDetailActivity.class, "story_id", "2");
		// The top nickname is filled from the story's author. The test then waits for the 40x40
		// avatar picture rather than the placeholder.
		idleUntil(() -> text(detail, R.id.txt_nickname_top).equals("林间"));
		waitPicture(detail.findViewById(R.id.img_avatar_top), 40, 40);
		WebView web = detail.findViewById(R.id.wbv_storys);
		// The web view loads the stub's h5 story page for the same id, on the live stub port.
		assertEquals("http://127.0.0.1:" + server().port() + "/h5/story?id=2", shadowOf(web).getLastLoadedUrl());
		detail.findViewById(R.id.img_avatar_top).performClick();
		assertStarted(detail, ShopHomeActivity2.class, "qid", "1001");
		detail.findViewById(R.id.txt_home_bottom).performClick();
		assertStarted(detail, ShopHomeActivity2.class, "qid", "1001");

		detail.findViewById(R.id.txt_phone).performClick();
		assertShowing(CallHotlineDialog.class);
		Dialog hotline = ShadowDialog.getLatestDialog();
		// OK must dismiss the hotline dialog and start an ACTION_DIAL intent with the hotline
		// number.
		hotline.findViewById(R.id.btn_ok).performClick();
		assertFalse(hotline.isShowing());
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_share_bottom).getVisibility());
		detail.findViewById(R.id.txt_share_bottom).performClick();
		assertShowing(ShareDialog.class);
	}

	// ---- J7 shop ----

	private static ShopHomeActivity2 shop(String qid) {
		ShopHomeActivity2 shop = open(ShopHomeActivity2.class, "qid", qid);
		// A non-empty nickname marks the end of the profile request.
		idleUntil(() -> text(shop, R.id.txt_nickname).length() > 0);
		return shop;
	}

	private static ListView list(Activity shop) {
		return ((PullToRefreshListView) shop.findViewById(R.id.listview_shop_home)).getRefreshableView();
	}

	/** Row i as the list builds it (rows below the tall header are off screen). */
	private static View row(ListView list, int i) {
		// Building the row with no convertView gives a fresh view even when the row lies below the
		// visible area.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static void clickRow(ListView list, int i) {
		// The position includes the header rows, as the list's own click handling would pass it.
		list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
	}

	private static int sexIcon(Activity shop) {
		ImageView sex = shop.findViewById(R.id.img_sex);
		// A hidden sex image counts as no icon, returned as 0.
		return sex.getVisibility() != View.VISIBLE ? 0 : shadowOf(sex.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void shopShowsProfileStoriesAndServices() {
		ShopHomeActivity2 shop = shop("1001");
		assertEquals("林间", text(shop, R.id.txt_nickname));
		assertEquals("林间", title(shop));
		assertEquals(R.drawable.sex_boy, sexIcon(shop));
		assertEquals("北京", text(shop, R.id.txt_city));
		assertEquals("十年人像与婚纱拍摄经验。", text(shop, R.id.txt_desc));
		assertFalse(((CheckBox) shop.findViewById(R.id.cbx_attention)).isChecked());
		assertEquals("关注", text(shop, R.id.cbx_attention));
		// The tab labels carry the counts from the profile: 3 stories and 2 services for 1001.
		assertEquals("故事(3)", text(shop, R.id.rbtn_story));
		assertEquals("服务(2)", text(shop, R.id.rbtn_service));
		ListView list = list(shop);
		idleUntil(() -> items(list) == 3);
		assertEquals("午后的窗边", text(row(list, 0), R.id.txt_title));
		waitPicture(row(list, 2).findViewById(R.id.img_avatar), 40, 40);

		shop.findViewById(R.id.rbtn_service).performClick();
		assertEquals(2, items(list));
		View service = row(list, 0);
		// Only the first service row shows the certification heading; the second row's heading
		// layout must be GONE.
		assertEquals(" √ 实名认证   √ 摄影师认证  ", text(service, R.id.head));
		assertEquals("个人写真", text(service, R.id.title));
		assertEquals("599", text(service, R.id.price));
		assertEquals("次", text(service, R.id.per));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.head_layout).getVisibility());
	}

	@Test
	public void shopRowsAndButtonsOpenDetailsAndDialogs() {
		ShopHomeActivity2 shop = shop("1002");
		ListView list = list(shop);
		idleUntil(() -> items(list) == 2);
		// For 1002, list row 1 is story 5 on the story tab and service 4 on the service tab; the
		// same list switches its content with the tab.
		clickRow(list, 1);
		assertStarted(shop, StoryDetailActivity.class, "story_id", "5");
		shop.findViewById(R.id.rbtn_service).performClick();
		clickRow(list, 1);
		assertStarted(shop, SvcDetailActivity.class, "svc_id", "4");
		// The share button sits in the title bar, which is reached through the window.
		shop.getWindow().findViewById(R.id.title_bar_right).performClick();
		assertShowing(ShareDialog.class);
		shop.findViewById(R.id.txt_contact).performClick();
		assertShowing(CallHotlineDialog.class);
	}

	@Test
	public void shopSexIconAndEmptyViewsFollowTheData() throws Exception {
		assertEquals(R.drawable.sex_girl, sexIcon(shop("1002")));
		BrowseHomeTest.withMoreData(() -> {
			ShopHomeActivity2 shop = shop("1005");
			assertEquals(0, sexIcon(shop));
			// User 1005 has neither stories nor services, so each tab shows only its own empty
			// view and switching tabs swaps which one is visible.
			View stories = shop.findViewById(R.id.rlt_empty_story), services = shop.findViewById(R.id.rlt_empty_service);
			idleUntil(() -> stories.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, services.getVisibility());
			shop.findViewById(R.id.rbtn_service).performClick();
			assertEquals(View.GONE, stories.getVisibility());
			assertEquals(View.VISIBLE, services.getVisibility());
		});
	}

	@Test
	public void followNeedsLoginRefusesOwnShopAndToggles() {
		ShopHomeActivity2 shop = shop("1002");
		CheckBox follow = shop.findViewById(R.id.cbx_attention);
		tap(follow);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(follow.isChecked());

		AppTestSupport.login("13800000001", null);
		// The logged-in account is shown as shop 1001, so following it is refused with a toast and
		// the box stays unchecked.
		ShopHomeActivity2 own = shop("1001");
		tap(own.findViewById(R.id.cbx_attention));
		assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) own.findViewById(R.id.cbx_attention)).isChecked());

		ShopHomeActivity2 other = shop("1002");
		CheckBox box = other.findViewById(R.id.cbx_attention);
		tap(box);
		// Following succeeds only after the server answers. The box and its label change, and a
		// newly opened shop for 1002 must still show the follow.
		idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(box.isChecked());
		assertEquals("已关注", box.getText().toString());
		CheckBox again = shop("1002").findViewById(R.id.cbx_attention);
		assertTrue(again.isChecked());
		tap(again);
		idleUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		// Unfollowing is checked the same way on a freshly opened shop, so the state comes from
		// the server.
		assertFalse(shop("1002").<CheckBox>findViewById(R.id.cbx_attention).isChecked());
	}

	@Test
	public void shopStoriesAppendOnScrollAndRefreshFromFirstPage() throws Exception {
		BrowseHomeTest.withMoreData(() -> {
			ListView list = list(shop("1003"));
			// Shop 1003 has 14 stories on the second stub: 10 on the first page and 4 more after
			// scrolling to the end. Refreshing from the top goes back to 10.
			idleUntil(() -> items(list) == 10);
			drag(list, true);
			idleUntil(() -> items(list) == 14);
			drag(list, false);
			pull(list);
			assertEquals(10, items(list));
		});
	}

	@Test
	public void storyAndShopRequestFailuresShowToastAndErrorView() throws Exception {
		BrowseHomeTest.withServerDown(() -> {
			for (int i = 0; i < 2; i++) {
				// The toast is reset on each pass so that the second screen's check cannot be met
				// by the first screen's toast.
				ShadowToast.reset();
				Activity screen = i == 0 ? open(StoryDetailActivity.class, "story_id", "2") : open(ShopHomeActivity2.class, "qid", "1001");
				idleUntil(() -> screen.findViewById(R.id.network_unreachable_layout).getVisibility() == View.VISIBLE);
				assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
