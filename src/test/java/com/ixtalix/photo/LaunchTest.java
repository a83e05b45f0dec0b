/*
 * Robolectric tests for app start-up: the splash chain through the guide to the main screen, the
 * caches and request parameters the application prepares, and the guide's layout. Tests move the
 * clock with AppTestSupport.advance and take each started activity with startNext, so timed screen
 * changes are checked by elapsed milliseconds. The splash picture test pauses the choreographer
 * and polls with runUntil, which mixes clock steps with real sleeps while downloads complete. The
 * picture URL is kept in the key_splash preference between starts.
 */
package com.ixtalix.photo;

import static com.ixtalix.photo.AppTestSupport.advance;
import static com.ixtalix.photo.AppTestSupport.idleUntil;
import static com.ixtalix.photo.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixtalix.photo.activity.GuideActivity;
import com.ixtalix.photo.activity.MainActivity;
import com.ixtalix.photo.activity.SplashActivity;
import com.ixtalix.photo.activity.SplashPrepareActivity;
import com.ixtalix.photo.application.LaipaiApplication;
import com.ixtalix.photo.network.CommonParams;
import com.ixtalix.photo.storage.DirectoryManager;
import com.ixtalix.photo.util.CommonUtil;
import com.ixtalix.photo.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherReachesGuideThenMainWithThreeTabs() {
		// Starts the local test server, which answers the splash picture request.
		AppTestSupport.server();
		assertTrue(RuntimeEnvironment.getApplication() instanceof LaipaiApplication);
		// The prepare screen hands on after 2 s; the splash then stays for 3 s.
		SplashPrepareActivity prepare = Robolectric.buildActivity(SplashPrepareActivity.class).setup().get();
		advance(2000);
		SplashActivity splash = startNext(prepare);
		// Waits until the splash has saved the server's picture URL, whose size segment contains
		// 1280.
		idleUntil(() -> PreferenceUtil.getPreference(splash, "key_splash") != null);
		assertTrue(PreferenceUtil.getPreference(splash, "key_splash").contains("1280"));
		advance(3000);
		GuideActivity guide = startNext(splash);
		// Tapping start records that the guide was seen and opens the main screen.
		guide.findViewById(R.id.start).performClick();
		assertEquals("true", PreferenceUtil.getPreference(guide, "key_laipai_guide"));
		MainActivity main = startNext(guide);
		ViewPager pager = (ViewPager) main.findViewById(R.id.customViewPager1);
		assertNotNull(pager);
		// The main pager holds three pages, one per tab.
		assertEquals(3, pager.getAdapter().getCount());
	}

	private static int bitmapWidth(ImageView view) {
		Drawable d = view.getDrawable();
		// Width of the bitmap behind the view, or -1 while no bitmap drawable is set, so polling
		// fails until an image has loaded.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	/** Waits for the network while the clock runs on in frames (with a paused choreographer). */
	private static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 16 ms on the clock plus 20 ms of real sleep, about 8 s of clock
		// and 10 s of real time; then the condition must hold.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			advance(16);
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void applicationPreparesCachesAndRequestParams() {
		Application app = RuntimeEnvironment.getApplication();
		// The application makes a Laipai folder in the cache directory with imageCache and upgrade
		// inside.
		File root = new File(CommonUtil.getCacheDirectory(app), "Laipai");
		assertTrue(new File(root, "imageCache").isDirectory());
		assertTrue(new File(root, "upgrade").isDirectory());
		assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
		// Device fields sent with requests; model must match the simulated device's Build.MODEL.
		Map<?, ?> device = CommonParams.getInstance().deviceParams;
		assertEquals("0", device.get("channel_id"));
		assertEquals("default", device.get("channel_name"));
		assertEquals("1", device.get("version_code"));
		assertEquals("1.0", device.get("version_name"));
		assertEquals(Build.MODEL, device.get("model"));
	}

	@Test
	public void mountedStorageKeepsTheCachesInTheAppsOwnCacheFolder() {
		// With external storage mounted, the image cache lives in the app's external cache
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		File own = new File(app.getExternalCacheDir(), "Laipai/imageCache");
		assertEquals(own.getPath(), DirectoryManager.getInstance().getImageCacheDir());
		assertTrue(own.isDirectory());
	}

	@Test
	public void splashWaitsAndKeepsTheServersPicture() throws InterruptedException {
		// Base URL of the server's splash pictures at the 1280 size the app asks for.
		String pics = "http://127.0.0.1:" + AppTestSupport.server().port() + "/pic/dr/1280_1280_100/";
		// frames come only as the clock is advanced (else the 3 s splash animation runs the clock on)
		ShadowChoreographer.setPaused(true);
		SplashPrepareActivity prepare = Robolectric.buildActivity(SplashPrepareActivity.class).setup().get();
		// One millisecond before the 2 s hand-off, nothing has been started yet.
		advance(1999);
		assertNull(shadowOf(prepare).peekNextStartedActivity());
		advance(1);
		assertTrue(prepare.isFinishing());
		// a splash saved on an earlier run is shown at once; the server's newer one replaces it
		PreferenceUtil.putPreference(prepare, "key_splash", pics + "red.png");
		SplashActivity splash = startNext(prepare);
		// Likewise the splash hands on at exactly 3000 ms, not before.
		advance(2999);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		advance(1);
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		ImageView image = (ImageView) splash.findViewById(R.id.imageView1);
		// The splash saves the server's newer picture URL but keeps showing the one it started
		// with, 48 px wide.
		runUntil(() -> (pics + "gray.png").equals(PreferenceUtil.getPreference(splash, "key_splash")));
		runUntil(() -> bitmapWidth(image) == 48); // red.png

		// next start after the guide: the saved picture is shown, then the main screen
		PreferenceUtil.putPreference(splash, "key_laipai_guide", "true");
		// Built afresh with the guide marked done, so this start leads to MainActivity.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ImageView shown = (ImageView) again.findViewById(R.id.imageView1);
		runUntil(() -> bitmapWidth(shown) == 64); // gray.png
		assertEquals(pics + "gray.png", PreferenceUtil.getPreference(again, "key_splash"));
		advance(3000);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideShowsTwoPagesAndFullWidthStartButton() {
		// Opened directly, without the splash chain, so no guide preference exists yet.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		int[] pictures = { R.drawable.guide_1, R.drawable.guide_2 };
		for (int page = 0; page < 2; page++) {
			// Jumps without animation so the scroll offset is final when the children are read.
			pager.setCurrentItem(page, false);
			ImageView visible = null;
			for (int i = 0; i < pager.getChildCount(); i++) {
				// The visible page is the child whose left edge equals the pager's scroll offset.
				if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
					visible = (ImageView) pager.getChildAt(i);
				}
			}
			assertEquals(pictures[page], shadowOf(visible.getDrawable()).getCreatedFromResId());
		}
		Button start = (Button) guide.findViewById(R.id.start);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, start.getLayoutParams().width);
		// 60 dp converted to pixels with the display density, e.g. 90 px at density 1.5.
		assertEquals(Math.round(60 * guide.getResources().getDisplayMetrics().density), start.getLayoutParams().height);
		// Only showing the guide sets no preference; a tap on start does.
		assertNull(PreferenceUtil.getPreference(guide, "key_laipai_guide"));
	}
}
