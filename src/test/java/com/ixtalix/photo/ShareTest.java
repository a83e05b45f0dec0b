/*
 * Robolectric tests that open the app's screens against the local StubApiServer and check four
 * things: the web page screen's title and share button for each origin code, what the share sheet
 * sends to WeChat and Weibo, the toasts it shows when offline or without WeChat, and the contact
 * tab's copy and dial actions. WXAPIFactory.lastReq is a static that holds the last WeChat
 * request, and clean() clears it and the image loader's memory cache before each test, so one
 * test's requests and pictures don't carry into the next. Screens whose content arrives from the
 * server are awaited with idleUntil and a condition. A single looper idle is not used for them.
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
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtalix.photo.activity.MainActivity;
import com.ixtalix.photo.activity.SettingActivity;
import com.ixtalix.photo.activity.ShopHomeActivity2;
import com.ixtalix.photo.activity.StoryDetailActivity;
import com.ixtalix.photo.activity.WebViewActivity;
import com.ixtalix.photo.util.TokenStore;
import com.ixtalix.photo.view.ShareDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import apistub.StubApiServer;

/** J20 web pages, J21 the share sheet, J22 the contact tab. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final String OFFLINE = "抱歉！网络连接异常，请稍后重试！";
	/**
	 * The stub's port builds base the same way StubApiServer.start builds the prefix it gives
	 * StubState, so URLs in its answers can be compared with base directly, e.g. base +
	 * "h5/story?id=2".
	 */
	private final StubApiServer stub = AppTestSupport.server();
	private final Application app = RuntimeEnvironment.getApplication();
	private final String base = "http://127.0.0.1:" + stub.port() + "/";

	@Before
	public void clean() {
		// Without this reset, the WeChat test's wait for a non-null request could pass on an
		// earlier test's request, and the offline test's final assertNull would fail.
		WXAPIFactory.lastReq = null;
		// pictures loaded by earlier tests must be fetched again
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * setup() runs the activity through create, start and resume, so the title and share button
	 * are already set when this returns; "from" chooses the title, as
	 * titleFollowsOriginAndOnlyInvitationShares checks.
	 */
	private WebViewActivity web(int from, String url) {
		Intent intent = new Intent(app, WebViewActivity.class).putExtra("from", from).putExtra("url", url);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	/**
	 * The share button is awaited until visible before the click. The latest dialog is then cast
	 * to ShareDialog, so any other dialog shown last would throw here.
	 */
	private static ShareDialog open(View shareButton) {
		idleUntil(() -> shareButton.getVisibility() == View.VISIBLE);
		shareButton.performClick();
		ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		return sheet;
	}

	/**
	 * expiresTime is absolute, in milliseconds; the tests pass now plus or minus an offset to get
	 * a valid, expired or soon-expiring token.
	 */
	private static void saveToken(Activity activity, String token, long expiresTime) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.setToken(token);
		t.setExpiresTime(expiresTime);
		TokenStore.saveToken(activity, t);
	}

	@Test
	public void aboutPageLoadsItsUrlWithJavaScriptUntilFinished() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.about).performClick();
		WebViewActivity about = startNext(settings);
		assertEquals("关于我们", text(about, R.id.title_bar_mid));
		assertEquals(View.GONE, about.findViewById(R.id.title_bar_right_layout).getVisibility());
		WebView page = (WebView) about.findViewById(R.id.web);
		// The about page is a fixed address, not a page of the stub server.
		assertEquals("http://www.studio.example/agreement/aboutuswap", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		View loading = about.findViewById(R.id.network_loading_layout);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// Robolectric's WebView loads nothing, so the page-finished callback is called by hand;
		// until then the loading layout stays VISIBLE.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void titleFollowsOriginAndOnlyInvitationShares() {
		// Indexed by "from"; the loop runs 1 to 4, so index 0 is never checked. For example, from
		// = 2 expects titles[2] and is the only origin with a visible share button.
		String[] titles = {"关于我们", "投票有奖", "邀请", "入驻使用协议", "保障和交易规则"};
		for (int from = 1; from <= 4; from++) {
			WebViewActivity page = web(from, base + "h5/story?id=" + from);
			assertEquals(titles[from], text(page, R.id.title_bar_mid));
			boolean share = from == 2;
			assertEquals(share ? View.VISIBLE : View.GONE, page.findViewById(R.id.title_bar_right_layout).getVisibility());
			if (share) {
				assertEquals("分享", text(page, R.id.title_bar_right));
			}
		}
	}

	@Test
	public void storySharesWebPageToWeChatChatAndTimeline() {
		// Registers a package named as WeChat so that the sheet's WeChat targets send instead of
		// showing the not-installed toast.
		shadowOf(app.getPackageManager()).installPackage(wechat());
		Intent intent = new Intent(app, StoryDetailActivity.class).putExtra("story_id", "2");
		StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
		ShareDialog sheet = open(story.findViewById(R.id.txt_share));
		sheet.findViewById(R.id.layout_share_wx).performClick();
		// The request is awaited, not read right after the click, because it is sent only after
		// background work. The non-empty thumbData asserted below shows a thumbnail was included.
		idleUntil(() -> WXAPIFactory.lastReq != null);
		SendMessageToWX.Req chat = WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals("海边婚纱", chat.message.title);
		assertEquals("清晨的海边，两个人的约定。", chat.message.description);
		// The shared link is the story page with "&share=1" appended; for story 2, base +
		// "h5/story?id=2&share=1".
		assertEquals(base + "h5/story?id=2&share=1", chat.message.mediaObject.webpageUrl);
		assertTrue(chat.message.thumbData.length > 0);
		sheet.findViewById(R.id.layout_share_wx_py).performClick();
		// Compared by identity: the wait ends only once the timeline click has recorded a new
		// request object.
		idleUntil(() -> WXAPIFactory.lastReq != chat);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
		assertEquals(chat.message.mediaObject.webpageUrl, WXAPIFactory.lastReq.message.mediaObject.webpageUrl);
	}

	@Test
	public void weiboUsesValidSavedTokenOrAuthorizesFirst() throws Exception {
		ShopHomeActivity2 shop = Robolectric.buildActivity(ShopHomeActivity2.class,
				new Intent(app, ShopHomeActivity2.class).putExtra("qid", "1002")).setup().get();
		View weibo = open(shop.findViewById(R.id.title_bar_right)).findViewById(R.id.layout_share_sina);

		// a saved token still valid: no authorization, the status goes up at once
		saveToken(shop, "saved-token", System.currentTimeMillis() + 3600 * 1000);
		// With a token that is still valid, the success toast comes without the authorization
		// toast, and the saved token is left as it was.
		weibo.performClick();
		idleUntil(() -> ShadowToast.showedToast("分享成功"));
		assertFalse(ShadowToast.showedToast("授权成功"));
		assertEquals("saved-token", TokenStore.loadToken(shop).getToken());

		// an expired token: authorize first, keep the new token, then share
		ShadowToast.reset();
		// Expired one minute ago, so the click must authorize first.
		saveToken(shop, "old-token", System.currentTimeMillis() - 60 * 1000);
		weibo.performClick();
		idleUntil(() -> ShadowToast.showedToast("分享成功"));
		assertTrue(ShadowToast.showedToast("授权成功"));
		Oauth2AccessToken saved = TokenStore.loadToken(shop);
		// After authorization, the saved token is replaced by the one the authorization returned,
		// and that token is valid.
		assertEquals("stand-in-access-token", saved.getToken());
		assertTrue(saved.isSessionValid());

		// the token runs out while the picture loads: the upload fails
		ShadowToast.reset();
		// Clearing the cache forces the picture to load again, so the upload starts only after the
		// load.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		saveToken(shop, "short-token", System.currentTimeMillis() + 1000);
		weibo.performClick();
		// The sleep of 1500 ms outlasts the token's 1000 ms lifetime, so the token has expired
		// before the upload, however fast the picture loads.
		Thread.sleep(1500);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineOrWithoutWeChatTheSheetOnlyToasts() {
		WebViewActivity invite = web(2, base + "h5/shop?uqid=1001");
		ShareDialog sheet = open(invite.findViewById(R.id.title_bar_right));
		ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
		// A null active network makes the device offline for the app's network check.
		shadowOf(network).setActiveNetworkInfo(null);
		for (int id : new int[] {R.id.layout_share_sina, R.id.layout_share_wx, R.id.layout_share_wx_py}) {
			ShadowToast.reset();
			sheet.findViewById(id).performClick();
			// The toast is asserted right after the click, with no idle, so the offline check
			// happens before any background work.
			assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		}
		// An offline Weibo click neither authorizes nor stores a token.
		assertFalse(TokenStore.loadToken(invite).isSessionValid());
		// back online, but WeChat is not installed
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Only the two WeChat targets are checked here; Weibo is not checked against the missing
		// WeChat app.
		for (int id : new int[] {R.id.layout_share_wx, R.id.layout_share_wx_py}) {
			ShadowToast.reset();
			sheet.findViewById(id).performClick();
			assertEquals("您的设备没有安装微信,请先安装微信", ShadowToast.getTextOfLatestToast());
		}
		// Neither the offline clicks nor the no-WeChat clicks recorded a WeChat request.
		assertNull(WXAPIFactory.lastReq);
	}

	/**
	 * Sets the package name on both the package and its ApplicationInfo before installPackage
	 * registers it.
	 */
	private static PackageInfo wechat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.tencent.mm";
		return info;
	}

	@Test
	public void contactTabCopiesAccountsAndDials() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbtn_tab_contact).performClick();
		assertEquals("联系我们", text(main, R.id.title_bar_mid));
		ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
		// Each row holds the view to click, the text expected on the clipboard and the expected
		// toast. Each account has two clickable views, its row and its copy button, and both are
		// checked.
		Object[][] rows = {
				{R.id.llt_join_us, "123456789", "QQ号已复制到剪贴板"}, {R.id.txt_copy_qq, "123456789", "QQ号已复制到剪贴板"},
				{R.id.llt_contact_weixin, "laipaiapp", "微信号已复制到剪贴板"}, {R.id.txt_copy_weixin, "laipaiapp", "微信号已复制到剪贴板"},
				{R.id.llt_contact_weibo, "laipaiapp", "微博账号已复制到剪贴板"}, {R.id.txt_copy_weibo, "laipaiapp", "微博账号已复制到剪贴板"}};
		for (Object[] row : rows) {
			// The clipboard is emptied first so that each row has to prove its own copy.
			clipboard.setText("");
			ShadowToast.reset();
			main.findViewById((Integer) row[0]).performClick();
			assertEquals(row[1], clipboard.getText().toString());
			assertEquals(row[2], ShadowToast.getTextOfLatestToast());
		}
		// The phone row starts the dial intent directly, without the confirmation dialog the
		// hotline row shows.
		main.findViewById(R.id.llt_phone).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void hotlineDialogDialsOnOkAndClosesOnCancel() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbtn_tab_contact).performClick();
		View hotline = main.findViewById(R.id.llt_hotline);
		hotline.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without starting any activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		hotline.performClick();
		// The second click shows the same dialog object again; the test checks the earlier
		// reference, not a new latest dialog.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
